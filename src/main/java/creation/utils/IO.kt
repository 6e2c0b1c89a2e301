/*
 * Reads and writes whole files as byte arrays. Exceptions are printed, not thrown, and failure is
 * reported as null or false. Both public write functions call one private writer and differ only
 * in the append flag.
 */
package creation.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

object IO {


    fun readAll(inputStream: InputStream) = inputStream.readBytes()

    /**
     * Returns null when the file cannot be opened or read; the stream is closed either way.
     */
    fun readFile(path: String): ByteArray? {

        var byteArray: ByteArray? = null

        try {

            BufferedInputStream(FileInputStream(File(path))).use {
                byteArray = it.readBytes()
            }

        } catch (e: Exception) {

            e.printStackTrace()
        }

        return byteArray
    }

    private fun writeFile(path: String, data: ByteArray, append: Boolean): Boolean {

        try {

            // When append is false, an existing file is truncated. When it is true, the data goes
            // after the file's current content.
            BufferedOutputStream(FileOutputStream(File(path), append))
                .use {
                    it.write(data)
                }

            // Reached only when both the write and the close done by use succeeded, because a
            // failing close also jumps to the catch.
            return true

        } catch (e: Exception) {

            e.printStackTrace()
        }

        return false
    }


    fun writeFile(path: String, data: ByteArray) =
        writeFile(path, data, false)

    fun writeFileAppend(path: String, data: ByteArray) =
        writeFile(path, data, true)


}
