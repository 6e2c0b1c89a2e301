/*
 * Hashes bytes with a named algorithm and returns the raw digest or a lowercase hex string built
 * from it. An unknown algorithm gives an empty array, and so an empty string.
 */
package creation.utils

import java.security.NoSuchAlgorithmException

object MessageDigest {


    fun toByteArray(algorithm: String, data: ByteArray): ByteArray {


        return try {

            val md = java.security.MessageDigest.getInstance(algorithm)


            md.update(data)

            md.digest()


        } catch (e: NoSuchAlgorithmException) {

            e.printStackTrace()

            byteArrayOf()
        }
    }


    fun toString(algorithm: String, data: ByteArray): String {

        val builder = StringBuilder()

        toByteArray(algorithm, data).forEach {

            // Masking with 0xFF turns negative bytes positive. For example, byte -1 gives ff, and
            // byte 10 gives a, which is padded to 0a.
            Integer.toHexString(it.toInt() and 0XFF).run {

                if (this.length < 2)
                    builder.append(0)

                builder.append(this)
            }
        }

        return builder.toString()
    }

}
