/*
 * Computes SHA-1, SHA-256 and SHA-512 digests of a byte array by passing a standard algorithm name
 * and the data to this package's MessageDigest helper, which returns either raw bytes or a string.
 */
package creation.utils

object SHA {
    /**
     * 转换这个数据为 SHA1 ByteArray
     */
    fun toSHA1ByteArray(data: ByteArray): ByteArray {
        // All six methods differ only in the algorithm name they pass and in whether they call
        // toByteArray or toString.
        return MessageDigest.toByteArray("SHA-1", data)
    }

    /**
     * 转换这个数据为 SHA1 String
     */
    fun toSHA1String(data: ByteArray): String {
        return MessageDigest.toString("SHA-1", data)
    }

    /**
     * 转换这个数据为 SHA256 ByteArray
     */
    fun toSHA256ByteArray(data: ByteArray): ByteArray {
        return MessageDigest.toByteArray("SHA-256", data)
    }

    /**
     * 转换这个数据为 SHA256 String
     */
    fun toSHA256String(data: ByteArray): String {
        return MessageDigest.toString("SHA-256", data)
    }

    /**
     * 转换这个数据为 SHA512 ByteArray
     */
    fun toSHA512ByteArray(data: ByteArray): ByteArray {
        return MessageDigest.toByteArray("SHA-512", data)
    }

    /**
     * 转换这个数据为 SHA512 String
     */
    fun toSHA512String(data: ByteArray): String {
        return MessageDigest.toString("SHA-512", data)
    }
}
