/*
 * Writes messages at error level in chunks of up to 4096 bytes, and does nothing while Enabled is
 * false. Each chunk's tag starts with a prefix that alternates between two markers, so
 * neighbouring entries can be told apart.
 */
package creation.utils

class Log {

    companion object {

        var Enabled = true


        private var lastTag = "^-^"

        private fun setLastTag(tag: String) {

            lastTag = tag
        }

        // alternates the tag prefix on every call
        private fun nextTag() =
            (if (lastTag == "^-^") "^~^" else "^-^")
                .apply {

                    setLastTag(this)
                }


        fun log(tag: String, message: String) {

            if (!Enabled) return

            message.toByteArray().let { bytes ->

                for (i in 0 until bytes.size step 4096) {

                    val fullTag = nextTag() + " " + tag
                    // For example, 10000 bytes give chunks at offsets 0, 4096 and 8192, with
                    // lengths 4096, 4096 and 1808.
                    val length = Math.min(bytes.size - i, 4096)

                    android.util.Log.e(fullTag, String(bytes, i, length))
                }
            }
        }


    }


}

fun log(tag: String, message: String) = Log.log(tag, message)
