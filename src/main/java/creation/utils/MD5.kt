/*
 * Computes MD5 digests as raw bytes or as a hex string through MessageDigest.
 */
package creation.utils

object MD5 {


    fun toMD5ByteArray(data: ByteArray) =
        MessageDigest.toByteArray("MD5", data)


    fun toMD5String(data: ByteArray) =
        MessageDigest.toString("MD5", data)

}
