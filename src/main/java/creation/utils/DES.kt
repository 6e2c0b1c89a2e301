package creation.utils

import java.security.Key
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object DES {

    var DESPKCS5: String = "DES/CBC/PKCS5Padding"
        private set;
    var DESedePKCS5: String = "DESede/CBC/PKCS5Padding"
        private set

    private fun getAlgorithm(algorithm: String): String? {
        if (algorithm == DESPKCS5)
            return "DES"
        if (algorithm == DESedePKCS5)
            return "DESede"
        return null
    }

    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray, algorithm: String): ByteArray? {
        val algo = getAlgorithm(algorithm)
        if (algo != null) {
            try {
                val cipher = Cipher.getInstance(algorithm)
                val keySpec = SecretKeySpec(key, algo)
                val ivSpec = IvParameterSpec(iv.copyOfRange(0, 8))

                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
                return cipher.doFinal(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray, algorithm: String): ByteArray? {
        val algo = getAlgorithm(algorithm)
        if (algo != null) {
            try {
                val cipher = Cipher.getInstance(algorithm)
                val keySpec = SecretKeySpec(key, algo)
                val ivSpec = IvParameterSpec(iv.copyOfRange(0, 8))

                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                return cipher.doFinal(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
