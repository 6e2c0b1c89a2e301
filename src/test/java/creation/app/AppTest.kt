/*
 * Robolectric tests of the application object and the static state App exposes. They cover the
 * context and version, the list of live activities, network flags set from connectivity
 * broadcasts, the crash report file and finishing activities. Broadcasts and finish requests take
 * effect through the main looper, so the tests call idle before reading results.
 */
package creation.app

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.io.IOException

/** The app process (shadow.app.App on creation.app.App): version, network flags, crash report, activity list. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * Robolectric creates this object from the manifest; the first test checks that it is the
     * app's own App class.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun appStartsInMainProcessAndTracksActivities() {
        assertTrue(app is shadow.app.App)
        assertEquals(app, App.Context)
        assertEquals("1.0", App.VersionName)
        assertEquals(1, App.VersionCode)

        val first = Robolectric.buildActivity(TestActivity::class.java).setup()
        val second = Robolectric.buildActivity(TestActivity::class.java).setup()
        // Activities are listed in creation order, and lastActivity is the newest. Destroying an
        // activity removes it from the list.
        assertEquals(listOf(first.get(), second.get()), App.ActivityList)
        assertEquals(second.get(), App.lastActivity())
        second.destroy()
        assertEquals(listOf(first.get()), App.ActivityList)
    }

    @Test
    fun networkFlagsFollowConnectivityBroadcasts() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        fun broadcast(type: Int, available: Boolean) {
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, available, NetworkInfo.State.CONNECTED))
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle()
        }
        // The order is mobile, wifi, mobile hint. Example: mobile and available gives true, false,
        // true. Wifi gives false, true, false. Mobile but unavailable clears all three.
        fun flags() = listOf(App.IsMobileNetwork, App.IsWifiNetwork, App.MobileNetworkHint)

        broadcast(ConnectivityManager.TYPE_MOBILE, true)
        assertEquals(listOf(true, false, true), flags())
        broadcast(ConnectivityManager.TYPE_WIFI, true)
        assertEquals(listOf(false, true, false), flags())
        broadcast(ConnectivityManager.TYPE_MOBILE, false)
        assertEquals(listOf(false, false, false), flags())
        // no active network leaves the flags as they were
        broadcast(ConnectivityManager.TYPE_WIFI, true)
        connectivity.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals(listOf(false, true, false), flags())
    }

    @Test
    fun uncaughtExceptionIsWrittenAsJsonUnderError() {
        // Reports go to an error directory beside the external cache directory. It is emptied
        // first so that only this crash's files are read.
        val error = File(app.externalCacheDir!!.parentFile, "error")
        error.deleteRecursively()
        val crash = IllegalStateException("top", IOException("disk gone"))
        // Calls the installed default handler directly instead of crashing a thread.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        // Each earlier test's App chained its handler too, and their copies may fall in another second.
        val report = JSONObject(error.listFiles()!!.filter { it.name.endsWith(".json") }.map { it.readText() }.distinct().single())
        assertEquals(Build.MODEL, report.getString("Model"))
        assertEquals(Build.VERSION.SDK_INT, report.getInt("SDK"))
        assertEquals("1.0", report.getString("AppVersionName"))
        assertEquals(1, report.getInt("AppVersionCode"))
        // Example: the log starts with the cause's message, then has one entry per stack frame of
        // the thrown exception, so its length is frames + 1.
        val log = report.getJSONArray("Log")
        assertEquals("disk gone", log.getString(0))
        assertEquals(crash.stackTrace[0].toString(), log.getString(1))
        assertEquals(crash.stackTrace.size + 1, log.length())
    }

    @Test
    fun finishAllActivities() {
        val activities = List(3) { Robolectric.buildActivity(TestActivity::class.java).setup().get() }
        App.finishAllActivityExceptFirst()
        // Finishing is posted, so before idle the last activity is not yet finishing. After idle,
        // only the first one stays open.
        assertFalse(activities[2].isFinishing)
        idle()
        assertEquals(listOf(false, true, true), activities.map { it.isFinishing })

        App.finishAllActivity()
        idle()
        assertTrue(activities.all { it.isFinishing })
    }
}
