/*
 * Checks PermissionsRequest from a library Activity and from a library Fragment under Robolectric.
 * Screen gives the fragment a container with a fixed id. The shadow activity records the last
 * request, and results are fed back by calling onRequestPermissionsResult by hand. The expected
 * call lists show three cases: a held permission runs its first callback at once, a missing one
 * asks for the whole array, and a result with another code is ignored.
 */
package creation.utils

import android.Manifest.permission.CAMERA
import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_CONTACTS
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import creation.app.Activity
import creation.app.Fragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** PermissionsRequest from an Activity and from a creation.app.Fragment. */
@RunWith(RobolectricTestRunner::class)
class PermissionsRequestTest {
    class Screen : Activity() {
        override fun bindView() = setContentView(FrameLayout(this).apply { id = 0x7f0f0001 })
        override fun initialize() {}
    }

    class Part : Fragment() {
        override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) = FrameLayout(activityContext)
        override fun initialize() {}
    }

    private val calls = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Screen::class.java).setup().get()

    @Test
    fun fragmentRequestIsAnsweredThroughTheActivity() {
        val part = Part()
        activity.supportFragmentManager.beginTransaction().add(0x7f0f0001, part).commitNow()
        part.permissions(arrayOf(CAMERA), { calls += "ok" }, { calls += "no" })
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(CAMERA), asked.requestedPermissions)
        // The grant is handed to the activity, and "ok" in calls shows it reached the fragment's
        // callback.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        // the first request was never closed, so Android answers a second one with empty arrays: denied
        part.permissions(arrayOf(READ_CONTACTS), { calls += "ok" }, { calls += "no" })
        assertEquals(listOf("ok", "no"), calls)
    }

    @Test
    fun grantedRunsAtOnceDeniedAsksAndResultsMatchTheirCode() {
        // Both run their first callback at once with no request made, as the null check below
        // shows.
        PermissionsRequest(5, activity, INTERNET).checkPermission({ calls += "internet" }, { calls += "x" })
        PermissionsRequest(5, activity).checkPermission({ calls += "none" }, { calls += "x" })
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
        assertFalse(PermissionsRequest.checkPermission(activity, CAMERA))
        // Marking both permissions granted in the shadow package info makes checkPermission report
        // CAMERA as held.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).apply {
            requestedPermissions = arrayOf(INTERNET, CAMERA)
            requestedPermissionsFlags = IntArray(2) { android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED }
        }
        assertTrue(PermissionsRequest.checkPermission(activity, CAMERA))
        // one missing permission sends the whole array
        val request = PermissionsRequest(5, activity, CAMERA, READ_CONTACTS)
        // This result comes before checkPermission has set any callbacks, so it adds nothing to
        // calls.
        request.onRequestPermissionsResult(5, intArrayOf(PERMISSION_DENIED))
        request.checkPermission({ calls += "ok" }, { calls += "no" })
        assertArrayEquals(arrayOf(CAMERA, READ_CONTACTS), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        assertEquals(5, shadowOf(activity).lastRequestedPermission.requestCode)
        // Code 6 is not this request's, so nothing runs; then one denial gives "no" and two grants
        // give "ok".
        request.onRequestPermissionsResult(6, intArrayOf(PERMISSION_DENIED))
        request.onRequestPermissionsResult(5, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        request.onRequestPermissionsResult(5, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertEquals(listOf("internet", "none", "no", "ok"), calls)
    }
}
