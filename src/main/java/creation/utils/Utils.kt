/*
 * Gathers file, stream, hash, GUID, Base64 and DES helpers behind one object whose methods each
 * pass their arguments to another object of this package (File, IO, MD5, SHA, Guid, Base64 or DES)
 * and return its result unchanged. It keeps no state, so calls can come in any order. How a
 * failure shows up follows the callee: a Boolean, a nullable result or a thrown exception.
 */
package creation.utils

import java.io.IOException
import java.io.InputStream

object Utils {
    /**
     * 判断是否存在
     */
    fun isExist(path: String): Boolean {
        return File.isExist(path)
    }

    /**
     * 判断是否文件
     */
    fun isFile(path: String): Boolean {
        return File.isFile(path)
    }

    /**
     * 判断是否文件夹
     */
    fun isDir(path: String): Boolean {
        return File.isDir(path)
    }

    /**
     * 获取文件(夹)大小
     */
    fun getFilesSize(path: String): Long {
        return File.getFilesSize(path)
    }

    /**
     * 删除文件(夹)
     */
    fun deleteFiles(path: String): Boolean {
        return File.deleteFiles(path)
    }

    /**
     * 创建所有文件夹
     */
    fun mkdir(path: String): Boolean {
        return File.mkdir(path)
    }

    /**
     * 重命名文件(夹)
     */
    fun renameFiles(oldPath: String, newPath: String): Boolean {
        return File.renameFiles(oldPath, newPath)
    }

    /**
     * 复制文件(夹)
     */
    @Throws(IOException::class)
    fun copyFiles(oldPath: String, newPath: String): Boolean {
        // Unlike the other file helpers, copyFiles is declared to throw IOException, so Java
        // callers must catch it as well as check the Boolean result.
        return File.copyFiles(oldPath, newPath)
    }

    /**
     * 清理缓存目录文件
     *
     * @param directoryPath 传入缓存目录
     * @param maxSize 当缓存目录大于这个值时，开始删除文件
     * @param retentionSize 删除文件后，缓存目录应大于等于这个值(这个值要小于maxSize)
     */
    fun cleanCacheDirectory(directoryPath: String, maxSize: Long, retentionSize: Long) {
        // Returns nothing, so a caller cannot tell whether any file was removed, and the rule that
        // retentionSize stays below maxSize is not checked here.
        File.cleanCacheDirectory(directoryPath, maxSize, retentionSize)
    }

    /**
     * 往InputStream里读取数据
     */
    @Throws(IOException::class)
    fun readAll(inputStream: InputStream): ByteArray {
        // Declared to throw IOException for a failing stream, while readFile returns a nullable
        // array instead.
        return IO.readAll(inputStream)
    }

    /**
     * 获取文件数据
     */
    fun readFile(path: String): ByteArray? {
        return IO.readFile(path)
    }

    /**
     * 写入文件数据
     */
    fun writeFile(path: String, data: ByteArray): Boolean {
        // data holds the bytes to write. Any existing content is replaced, while writeFileAppend
        // adds to the end.
        return IO.writeFile(path, data)
    }

    /**
     * 追加写入文件数据
     */
    fun writeFileAppend(path: String, data: ByteArray): Boolean {
        return IO.writeFileAppend(path, data)
    }

    /**
     * 转换这个数据为 MD5 ByteArray
     */
    fun toMD5ByteArray(data: ByteArray): ByteArray {
        return MD5.toMD5ByteArray(data)
    }

    /**
     * 转换这个数据为 MD5 String
     */
    fun toMD5String(data: ByteArray): String {
        return MD5.toMD5String(data)
    }

    /**
     * 转换这个数据为 SHA1 ByteArray
     */
    fun toSHA1ByteArray(data: ByteArray): ByteArray {
        return SHA.toSHA1ByteArray(data)
    }

    /**
     * 转换这个数据为 SHA1 String
     */
    fun toSHA1String(data: ByteArray): String {
        return SHA.toSHA1String(data)
    }

    /**
     * 转换这个数据为 SHA256 ByteArray
     */
    fun toSHA256ByteArray(data: ByteArray): ByteArray {
        return SHA.toSHA256ByteArray(data)
    }

    /**
     * 转换这个数据为 SHA256 String
     */
    fun toSHA256String(data: ByteArray): String {
        return SHA.toSHA256String(data)
    }

    /**
     * 转换这个数据为 SHA512 ByteArray
     */
    fun toSHA512ByteArray(data: ByteArray): ByteArray {
        return SHA.toSHA512ByteArray(data)
    }

    /**
     * 转换这个数据为 SHA512 String
     */
    fun toSHA512String(data: ByteArray): String {
        return SHA.toSHA512String(data)
    }

    /**
     * 创建新GUID
     */
    fun newGuid(): String {
        // Each call asks Guid.newGuid for a new identifier; nothing is cached here.
        return Guid.newGuid()
    }

    /**
     * Base64加密
     */
    fun base64Encode(data: ByteArray): String? {
        // Both Base64 helpers return nullable values, so callers need a null check before using
        // the result.
        return Base64.base64Encode(data)
    }

    /**
     * Base64解密
     */
    fun base64Decode(data: String): ByteArray? {
        return Base64.base64Decode(data)
    }

    /**
     * 单DES加密
     */
    @Throws(Throwable::class)
    fun desEncrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
        // Single and triple DES share DES.encrypt and DES.decrypt and differ only in the mode
        // constant, DESPKCS5 or DESedePKCS5, passed as the last argument.
        return DES.encrypt(data, key, iv, DES.DESPKCS5)
    }

    /**
     * 三DES加密
     */
    @Throws(Throwable::class)
    fun desTripleEncrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
        return DES.encrypt(data, key, iv, DES.DESedePKCS5)
    }

    /**
     * 单DES解密
     */
    @Throws(Throwable::class)
    fun desDecrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
        // Data must be decrypted with the same constant, key and iv that encrypted it, so
        // desDecrypt pairs with desEncrypt and desTripleDecrypt with desTripleEncrypt.
        return DES.decrypt(data, key, iv, DES.DESPKCS5)
    }

    /**
     * 三DES解密
     */
    @Throws(Throwable::class)
    fun desTripleDecrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
        return DES.decrypt(data, key, iv, DES.DESedePKCS5)
    }

}
