/*
 * Wraps Android Base64 with DEFAULT flags, turning any exception into a null result, so callers
 * must null-check both encoded text and decoded bytes.
 */
package creation.utils

object Base64 {

    fun base64Encode(data: ByteArray): String? {
        return try {
            val encodedBytes = android.util.Base64.encode(data, android.util.Base64.DEFAULT)
            String(encodedBytes)
        } catch (e: Exception) {
            null
        }
    }

    fun base64Decode(data: String): ByteArray? {
        return try {
            android.util.Base64.decode(data, android.util.Base64.DEFAULT)
        } catch (e: Exception) {
            null
        }
    }
}
