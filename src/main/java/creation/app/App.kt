/*
 * Sets up application-wide state when the main process starts: version info, network flags, a
 * crash logger and a list of live activities, all kept as static fields in the companion object so
 * any code can read them through App. The process check runs first; version reading, the network
 * receiver, the crash handler and activity tracking happen only when it passes, so other processes
 * keep the default values. Network flags are refreshed once at start and again on every
 * connectivity broadcast. Crashes are written as JSON files under an error directory, then handed
 * to the previously installed handler.
 */
package creation.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.support.multidex.MultiDexApplication
import com.bumptech.glide.Glide
import creation.utils.Timer
import creation.utils.getExternalAppRootDirectory
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class App : MultiDexApplication() {
    private var uncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        /**
         * Set only in the main process; elsewhere these stay "" and 0, and crash reports record
         * those values.
         */
        var VersionName: String = ""
        var VersionCode: Int = 0
        @SuppressLint("StaticFieldLeak")
        lateinit var Context: Context
        /**
         * Holds activities in creation order: added on create, removed on destroy, so the last
         * entry is the newest live activity.
         */
        val ActivityList = ArrayList<Activity>()
        var InApp = false
        var IsMobileNetwork = false
        var IsWifiNetwork = false
        var MobileNetworkHint = false

        /**
         * Returns null when no activity is being tracked.
         */
        fun lastActivity(): Activity? = ActivityList.lastOrNull()

        /**
         * Reads App.Context, so it must not run before onCreate assigns it. A null active network
         * leaves all three flags unchanged, as does an available network that is neither Wi-Fi nor
         * mobile.
         */
        private fun setNetworkInfo() {
            val connectivityManager = App.Context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                if (networkInfo.isAvailable) {
                    when (networkInfo.type) {
                        ConnectivityManager.TYPE_WIFI -> {
                            IsMobileNetwork = false
                            IsWifiNetwork = true
                            MobileNetworkHint = false
                        }
                        ConnectivityManager.TYPE_MOBILE -> {
                            IsMobileNetwork = true
                            IsWifiNetwork = false
                            MobileNetworkHint = true
                        }
                    }
                } else {
                    IsMobileNetwork = false
                    IsWifiNetwork = false
                    MobileNetworkHint = false
                }
            }
        }

        fun finishAllActivity() {
            // Iterates a copy because each finish leads to onActivityDestroyed removing entries
            // from ActivityList, which would disturb a loop over the live list.
            val finishList = ArrayList<Activity>()
            finishList.addAll(ActivityList)
            Timer {
                for (activity in finishList) {
                    activity.finish()
                }
            }.start(1)
        }

        fun finishAllActivityExceptFirst() {
            val finishList = ArrayList<Activity>()
            finishList.addAll(ActivityList)
            // Requires at least one tracked activity; on an empty list removeAt(0) throws
            // IndexOutOfBoundsException. The first entry is the oldest activity still alive.
            finishList.removeAt(0)
            Timer {
                for (activity in finishList) {
                    activity.finish()
                }
            }.start(1)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else because setNetworkInfo and the crash handler read
        // App.Context.
        App.Context = this

        if (isMainProcess(App.Context)) {
            creation.utils.PackageInfo.new(this)?.let {
                VersionName = it.versionName
                VersionCode = it.versionCode
            }

            App.setNetworkInfo()
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(NetworkChangeReceiver(), filter)

            setUncaughtException()

            // Cleared before callbacks are registered so the list holds only activities created
            // from here on.
            App.ActivityList.clear()
            registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    ActivityList.add(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    ActivityList.remove(activity)
                }
            })
        }
    }

    class NetworkChangeReceiver : BroadcastReceiver() {
        /**
         * Recomputes the flags from the current active network instead of reading the broadcast
         * intent.
         */
        override fun onReceive(context: Context, intent: Intent) {
            App.setNetworkInfo()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Frees Glide's in-memory image cache; onTrimMemory passes the level through so Glide
        // decides how much to drop.
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).trimMemory(level)
    }

    /**
     * Tries the /proc read first and falls back to ActivityManager only when that returns null.
     * For example, a process named "pkg:remote" does not equal "pkg", so it is not the main
     * process.
     */
    fun isMainProcess(context: Context): Boolean {
        val currentPackageName = context.applicationContext.packageName
        var currentProcessName = processName()

        if (currentProcessName != null) {
            return currentPackageName == currentProcessName
        }

        currentProcessName = processName(context)
        return if (currentProcessName != null) {
            currentPackageName == currentProcessName
        } else false
    }

    private fun setUncaughtException() {
        // Keeps the handler installed before this one so the crash can still be passed on after
        // logging.
        uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val jsonObject = JSONObject()
            try {
                val jsonArray = JSONArray()
                // The cause's message, when there is one, comes first in the log, followed by the
                // frames of e itself, not those of the cause.
                e.cause?.let {
                    jsonArray.put(it.message)
                }
                for (element in e.stackTrace) {
                    jsonArray.put(element.toString())
                }
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                val date = Calendar.getInstance().time
                val crashDate = simpleDateFormat.format(date)

                jsonObject.put("Model", Build.MODEL)
                // SUPPORTED_ABIS is available only from Lollipop on; older devices report the
                // single CPU_ABI field.
                jsonObject.put("ABI", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) Build.SUPPORTED_ABIS[0] else Build.CPU_ABI)
                jsonObject.put("SDK", Build.VERSION.SDK_INT)
                jsonObject.put("SystemVersionName", Build.VERSION.RELEASE)
                jsonObject.put("AppVersionName", App.VersionName)
                jsonObject.put("AppVersionCode", App.VersionCode)
                jsonObject.put("Log", jsonArray)

                val dirString = "${App.Context.getExternalAppRootDirectory()}${File.separator}error"
                creation.utils.Utils.mkdir(dirString)
                creation.utils.Utils.cleanCacheDirectory(dirString, 1024L * 1024, 512L * 1024)
                // File names are timestamps with one-second resolution, so two crashes within the
                // same second map to the same path.
                creation.utils.Utils.writeFile("$dirString${File.separator}$crashDate.json",
                        jsonObject.toString().toByteArray())

                // Passing to the earlier handler keeps the platform's normal crash handling;
                // without one, the process is killed directly.
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler?.uncaughtException(t, e)
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
        }
    }

    // Reads the current process name from /proc/<pid>/cmdline
    private fun processName(): String? {
        var processName: String? = null
        var reader: BufferedReader? = null
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the loop copies the name byte by
            // byte.
            reader = BufferedReader(InputStreamReader(FileInputStream(
                    "/proc/${android.os.Process.myPid()}/cmdline"), "iso-8859-1"))

            var ch = reader.read()
            val processNameBuilder = StringBuilder()
            // Stops at the first NUL terminator (read returns 0) or at end of stream (-1), so
            // "pkg\0" yields "pkg". Any exception leaves the result null.
            while (ch > 0) {
                processNameBuilder.append(ch.toChar())
                ch = reader.read()
            }
            processName = processNameBuilder.toString()
        } catch (e: Exception) {
        } finally {
            reader?.close()
        }
        return processName
    }

    // Polls the running processes until the current one is found
    private fun processName(context: Context): String? {
        val manager = context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager
        var processName: String? = null
        // Returns only once a non-empty name has been found, retrying every 100 ms on the calling
        // thread, so this method never returns null.
        while (true) {
            for (process in manager.runningAppProcesses) {
                if (process.pid == android.os.Process.myPid()) {
                    processName = process.processName
                    break
                }
            }
            if (processName == null || processName.isEmpty()) {
                Thread.sleep(100)
                continue
            }
            break
        }
        return processName
    }
}
