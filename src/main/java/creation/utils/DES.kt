/*
 * Encrypts and decrypts byte arrays in CBC mode with PKCS5 padding, using either single DES or
 * triple DES. Callers must pass one of the two transformation constants; anything else makes both
 * methods return null without touching the cipher.
 */
package creation.utils

import java.security.Key
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object DES {

    /**
     * The private setters keep these transformation names read-only for callers.
     */
    var DESPKCS5: String = "DES/CBC/PKCS5Padding"
        private set;
    var DESedePKCS5: String = "DESede/CBC/PKCS5Padding"
        private set

    /**
     * The transformation is compared exactly, so a different spelling or mode gives null.
     */
    private fun getKeyAlgorithm(transformation: String): String? {
        if (transformation == DESPKCS5)
            return "DES"
        if (transformation == DESedePKCS5)
            return "DESede"
        return null
    }

    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray, transformation: String): ByteArray? {
        val keyAlgorithm = getKeyAlgorithm(transformation)
        if (keyAlgorithm != null) {
            try {
                val cipher = Cipher.getInstance(transformation)
                val keySpec = SecretKeySpec(key, keyAlgorithm)
                // Only the first 8 bytes of iv are used, matching the 8-byte DES block; an iv
                // shorter than 8 bytes throws inside the try and the method returns null.
                val ivSpec = IvParameterSpec(iv.copyOfRange(0, 8))

                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
                // With PKCS5 padding the output is rounded up to the next multiple of 8 bytes, for
                // example 5 bytes become 8 and 8 bytes become 16.
                return cipher.doFinal(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray, transformation: String): ByteArray? {
        val keyAlgorithm = getKeyAlgorithm(transformation)
        if (keyAlgorithm != null) {
            try {
                val cipher = Cipher.getInstance(transformation)
                val keySpec = SecretKeySpec(key, keyAlgorithm)
                val ivSpec = IvParameterSpec(iv.copyOfRange(0, 8))

                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                // A wrong key, a wrong iv or corrupt data usually fails the padding check, which
                // is caught and gives null.
                return cipher.doFinal(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
