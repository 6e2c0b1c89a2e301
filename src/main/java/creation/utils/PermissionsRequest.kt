/*
 * Checks a set of Android permissions and, when any is missing, asks the user for them, reporting
 * the outcome through two callbacks. checkPermission(permission, error) stores both callbacks on
 * the instance and tests each permission through the companion's package-manager check. It then
 * does one of three things: runs the success callback at once, starts a runtime request on API 23
 * and later, or runs the error callback on older versions. The host Activity must forward its
 * result to onRequestPermissionsResult, which reads the stored callbacks, so checkPermission has
 * to be called first on the same instance.
 */
package creation.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * 权限请求
 *
 * 使用案例
 *
 * class MainActivity : AppCompatActivity() {
 *      override fun onCreate(savedInstanceState: Bundle?) {
 *          super.onCreate(savedInstanceState)
 *          ......
 *      }
 *
 *      override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
 *          super.onRequestPermissionsResult(requestCode, permissions, grantResults)
 *          request?.onRequestPermissionsResult(requestCode, grantResults)
 *      }
 *
 *      ......
 * }
 *
 * @param requestCode Int
 * @param context Context
 * @param permissionsArray Array<out String>
 */
class PermissionsRequest(val requestCode :Int, val context: Context, vararg private val permissionsArray :String) {

    /**
     * 权限通过
     */
    private var permission: (() -> Unit)? = null

    /**
     * 无权限
     */
    private var error: (() -> Unit)? = null

    /**
     * Permission name strings for building the vararg list; RECEIVE_USER_PRESENT is given as a
     * literal rather than read from Manifest.permission.
     */
    companion object {
        /**
         * 互联网权限
         */
        val INTERNET = Manifest.permission.INTERNET

        /**
         * 访问网络权限
         */
        val ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE

        /**
         * 访问WiFi
         */
        val ACCESS_WIFI_STATE = Manifest.permission.ACCESS_WIFI_STATE

        /**
         * 更改WiFi
         */
        val CHANGE_WIFI_STATE = Manifest.permission.CHANGE_WIFI_STATE

        /**
         * 获取位置权限
         */
        val ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION

        /**
         * 读取手机状态权限
         */
        val READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE

        /**
         * 读取通信录
         */
        val READ_CONTACTS = Manifest.permission.READ_CONTACTS

        /**
         * 读取SD卡
         */
        val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE

        /**
         * 储存权限
         */
        val WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE

        /**
         * 修改全局设置
         */
        val WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS

        /**
         * 粘性广播
         */
        val BROADCAST_STICKY = Manifest.permission.BROADCAST_STICKY

        /**
         * 当前手机是否处于锁屏状态
         */
        val RECEIVE_USER_PRESENT = "android.permission.RECEIVE_USER_PRESENT"

        /**
         * 震动权限
         */
        val VIBRATE = Manifest.permission.VIBRATE

        /**
         * 相机权限
         */
        val CAMERA = Manifest.permission.CAMERA

        /**
         * 录音权限
         */
        val RECORD_AUDIO = Manifest.permission.RECORD_AUDIO

        /**
         * 修改音频设置
         */
        val MODIFY_AUDIO_SETTINGS = Manifest.permission.MODIFY_AUDIO_SETTINGS

        /**
         * 判断是否有某个权限
         * @param context Context
         * @param permission String
         * @return Boolean
         */
        fun checkPermission(context: Context, permission: String): Boolean {
            // The package's own name is read back through getPackageInfo rather than used
            // directly.
            val packageManager = context.packageManager
            val packageName: String
            try {
                packageName = packageManager.getPackageInfo(context.packageName,
                        PackageManager.GET_PERMISSIONS).applicationInfo.packageName//获取包名
            } catch (e: Exception) {
                // Any exception from the lookup, such as the package not being found, is printed
                // and treated as not granted.
                e.printStackTrace()
                return false
            }

            // Asks whether the named package holds the permission, so the answer reflects the
            // app's grant state rather than a particular calling process.
            return PackageManager.PERMISSION_GRANTED == packageManager.checkPermission(permission, packageName)
        }
    }

    /**
     * 判断是否拥有权限
     * @param permission Function0<Unit>
     * @param error Function0<Unit>
     */
    fun checkPermission(permission: () -> Unit, error: () -> Unit) {
        // Starts true, so an empty permission list counts as granted and runs the success callback
        // without any request.
        var granted = true
        // The callbacks are saved before branching so that onRequestPermissionsResult can reach
        // them once the system replies.
        permission.also { this.permission = it }
        error.also { this.error = it }
        // Every permission is checked, and one missing entry is enough to reach the request
        // branch; with CAMERA granted and RECORD_AUDIO not, granted ends false.
        permissionsArray.forEach {
            if (!PermissionsRequest.checkPermission(context, it))
                granted = false
        }
        when {
            granted -> permission.invoke()
            // The request covers the whole array, including permissions already held; the cast
            // requires context to be an Activity, and the answer arrives in that Activity's
            // onRequestPermissionsResult with this requestCode.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> (context as Activity).requestPermissions(permissionsArray, requestCode)
            else -> error.invoke()
        }
    }

    /**
     * onRequestPermissionsResult是一个触发的方法
     * @param requestCode Int
     * @param grantResults IntArray
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Results with a different requestCode are ignored, so several instances can share one
        // Activity as long as their codes differ.
        if (requestCode == this.requestCode) {
            // An empty grantResults array (an interrupted or cancelled request) counts as denied.
            var granted = grantResults.isNotEmpty()
            // A single denied entry fails the whole request; results [GRANTED, DENIED] run the
            // error callback.
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED)
                    granted = false
            }
            when {
                // Safe calls are used because the callbacks are null until checkPermission has
                // run, so a stray result on a fresh instance does nothing.
                granted -> permission?.invoke()
                else -> error?.invoke()
            }
        }
    }
}
