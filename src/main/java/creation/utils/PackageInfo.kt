package creation.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.content.pm.PackageManager

/**
 * Wraps either this app's package info or an APK file's. The factories return null rather than an
 * instance without package info, so the getters' !! depend on creation going through new().
 */
class PackageInfo {

    /**
     * App包信息
     */
    private var packageInfo: android.content.pm.PackageInfo? = null
    private var packageManager: PackageManager? = null

    private constructor(context: Context) {
        packageManager = context.packageManager
        // GET_PERMISSIONS also fills in the requested permissions. For an unknown package name
        // getPackageInfo throws NameNotFoundException rather than returning null.
        packageInfo = packageManager?.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS)
    }

    private constructor(context: Context, path: String) {
        packageManager = context.packageManager
        // getPackageArchiveInfo returns null when the path is not a parseable APK, and
        // new(context, path) turns that into a null result.
        packageInfo = packageManager?.getPackageArchiveInfo(
                path, PackageManager.GET_ACTIVITIES)
        // Older Android versions leave an archive's application info without its path, and the
        // label and icon are read from the APK only once it is set.
        packageInfo?.applicationInfo?.run { sourceDir = path; publicSourceDir = path }
    }

    companion object {
        /**
         * 当前App信息
         * @param context Context
         * @return  PackageInfo
         */
        fun new(context: Context): PackageInfo? {
            val info = PackageInfo(context)
            if (info.packageInfo == null)
                return null
            return info
        }

        /**
         * Apk文件信息
         * @param context Context
         * @param path String
         * @return PackageInfo
         */
        fun new(context: Context, path: String) : PackageInfo ?{
            val info = PackageInfo(context, path)
            if (info.packageInfo == null)
                return null
            return info
        }
    }

    /**
     * App应用名称
     */
    val appName: String
        get() = packageManager!!.getApplicationLabel(packageInfo!!.applicationInfo).toString()

    /**
     * App应用包名
     */
    val packageName: String
        get() = packageInfo!!.applicationInfo!!.packageName

    /**
     * App版本名称
     */
    val versionName: String
        get() = packageInfo!!.versionName

    /**
     * App版本号
     */
    val versionCode: Int
        get() = packageInfo!!.versionCode

    /**
     * App应用图标
     */
    val icon: Drawable
        get() = packageManager!!.getApplicationIcon(packageInfo!!.applicationInfo)

}
