/*
 * Provides path-based file utilities: existence and type checks, recursive size, delete and copy,
 * rename, and trimming a cache directory. The recursive methods build each child path by joining
 * the parent path, the separator and the child name. cleanCacheDirectory uses getFilesSize to
 * measure the directory, then deletes its oldest top-level files until the size falls below a
 * limit.
 */
package creation.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 文件工具
 */
object File {
    /**
     * 判断文件是否存在
     */
    fun isExist(path:String):Boolean{
        return java.io.File(path).exists()
    }

    /**
     * 判断选中的路径是否是个文件类型
     */
    fun isFile(path:String):Boolean{
        return java.io.File(path).isFile()
    }

    /**
     * 判断选中的路径是否是一个文件夹类型
     */
    fun isDir(path:String):Boolean{
        return java.io.File(path).isDirectory()
    }

    /**
     * 获取文件和文件夹的总体积大小
     */
    fun getFilesSize(path:String):Long{
        val srcFile = java.io.File(path)
        // A missing path counts as zero bytes rather than an error.
        if(!srcFile.exists()){
            return 0
        }
        if(srcFile.isFile()){
            return srcFile.length()
        }
        var size = 0L
        srcFile.list().forEach {
            // Sizes add up through every nesting level; for example, files of 10 and 20 bytes plus
            // a subfolder holding 5 bytes give 35.
            size += getFilesSize("$path${java.io.File.separator}$it")
        }
        return size
    }

    /**
     * 删除文件和文件夹
     */
    fun deleteFiles(path:String):Boolean{
        val srcFile = java.io.File(path)
        if(!srcFile.exists()){
            // A path that is already gone counts as deleted, so repeated calls still return true.
            return true
        }
        if(srcFile.isDirectory()){
            srcFile.list().forEach {
                // This stops at the first child that fails, so the files deleted up to that point
                // stay deleted.
                if(!deleteFiles("$path${java.io.File.separator}$it")){
                    return false
                }
            }
        }
        // A folder is deleted only after its children, because delete returns false on a non-empty
        // folder.
        return srcFile.delete()
    }

    /**
     * 创建空文件夹
     */
    fun mkdir(path:String):Boolean{
        // Only the last path level is created; the call returns false if the parent is missing or
        // the folder already exists.
        return java.io.File(path).mkdir()
    }

    /**
     * 重命名文件
     */
    fun renameFiles(oldPath:String, newPath:String):Boolean{
        return java.io.File(oldPath).renameTo(java.io.File(newPath))
    }

    /**
     * 复制文件和文件夹
     */
    fun copyFiles(oldPath:String, newPath:String):Boolean{
        val srcFile = java.io.File(oldPath)
        val toFile = java.io.File(newPath)
        if(!srcFile.exists()){
            return false
        }
        if(srcFile.isDirectory()){
            // The target folder must not exist yet, or mkdir returns false and the copy fails.
            if(!toFile.mkdir()){
                return false
            }
            // A failure partway through leaves the children copied so far in place.
            srcFile.list().forEach {
                if(!copyFiles("$oldPath${java.io.File.separator}$it", "$newPath${java.io.File.separator}$it")){
                    return false
                }
            }
            return true
        }else{
            var input: BufferedInputStream? = null
            var output: BufferedOutputStream? = null
            try {
                input = BufferedInputStream(FileInputStream(srcFile))
                output = BufferedOutputStream(FileOutputStream(toFile))
                // Copies in 8192-byte chunks; read returns the byte count, or -1 at end of file.
                var buffer = ByteArray(8192)
                var n = input.read(buffer)

                while (n != -1) {
                    output.write(buffer, 0, n)
                    output.flush()
                    n = input.read(buffer)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The finally block still closes both streams before false is returned.
                return false
            } finally {
                if(output != null){
                    output.flush()
                    output.close()
                }
                if(input != null){
                    input.close()
                }
            }
            return true
        }
    }

    /**
     * 清理文件夹
     * 当文件夹总体积超过一定数量后，不断删除最早修改的文件
     *
     * @param directoryPath 缓存文件夹路径
     * @param maxSize 当缓存文件夹大于多少将启动清理机制
     * @param retentionSize 当启动清理机制后，缓存文件夹将被清理至多少
     */
    fun cleanCacheDirectory(directoryPath:String, maxSize:Long, retentionSize:Long){
        // This size includes subfolders, but only top-level files are deleted below, so the result
        // can stay above retentionSize.
        var cacheSize = getFilesSize(directoryPath)

        if (cacheSize > maxSize) {
            var files = mutableListOf<java.io.File>()

            // 列出缓存文件夹下所有文件
            java.io.File(directoryPath).list().forEach {
                var file = java.io.File("${directoryPath}${java.io.File.separator}$it")
                if(file.isFile()) files.add(file);
            }
            // 对文件夹下所有文件按照最后修改时间进行排序
            files.sortWith(Comparator { file1, file2 -> file1.lastModified().compareTo(file2.lastModified()) })

            // 从最早修改的文件开始删除
            for(cacheFile in files){
                // 如果缓存文件夹比在设置的尺寸要小，结束循环
                if (cacheSize <= retentionSize) {
                    break
                }
                val length = cacheFile.length()

                // The size is reduced only when the delete succeeds, so a file that cannot be
                // deleted is skipped and the next one is tried.
                if(cacheFile.delete()){
                    cacheSize -= length
                }
            }
        }
    }
}
