package creation.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Returns the absolute path, creating missing directories first. It is null when the File is null
 * or mkdirs fails, so every function below can return null.
 */
private fun getPath(file:File?):String?{
    // An existing path is returned even if it is a plain file rather than a directory. Nothing is
    // created in that case.
    return if (file == null) null
        else if (file.exists()) file.absolutePath
        else if (file.mkdirs()) file.absolutePath
        else null
}

/**
 * 获取系统根目录路径
 * @receiver Context
 * @return String?
 */
fun Context.getRootDirectory() = getPath(Environment.getRootDirectory())

/**
 * 获取系统数据目录路径
 * @receiver Context
 * @return String?
 */
fun Context.getDataDirectory() = getPath(Environment.getDataDirectory())

/**
 * 获取SD路径
 * @receiver Context
 * @return String?
 */
fun Context.getExternalStorageDirectory() = getPath(Environment.getExternalStorageDirectory())

/**
 * 获取App缓存路径
 * @receiver Context
 * @return String?
 */
fun Context.getAppCacheDirectory() = getPath(cacheDir)

/**
 * 获取应用程序私有的根目录路径
 * @receiver Context
 * @return String?
 */
fun Context.getAppRootDirectory() = getPath(cacheDir.parentFile)

/**
 * 获取外部存储上的私有的app缓冲区路径
 * @receiver Context
 * @return String?
 */
fun Context.getExternalAppCacheDirectory() = getPath(externalCacheDir)

/**
 * 获取外部存储上的私有的app存储区路径
 * @receiver Context
 * @return String?
 */
fun Context.getExternalAppRootDirectory() = getPath(externalCacheDir?.parentFile)

/**
 * 获取下载区路径
 * @receiver Context
 * @return String?
 */
fun Context.getDownloadDirectory() = getPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))

/**
 * 获取音乐区路径
 * @receiver Context
 * @return String?
 */
fun Context.getMusicDirectory() = getPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC))

/**
 * 获取电影区路径
 * @receiver Context
 * @return String?
 */
fun Context.getMovieDirectory() = getPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES))

/**
 * 获取图片区路径
 * @receiver Context
 * @return String?
 */
fun Context.getPicturesDirectory() = getPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))

/**
 * 获取相机(DCIM)区路径
 * @receiver Context
 * @return String?
 */
fun Context.getDCIMDirectory() = getPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
