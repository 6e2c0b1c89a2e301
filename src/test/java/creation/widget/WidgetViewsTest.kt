/*
 * Exercises four custom widgets inside a started TestActivity: HeaderView, IndexView, the
 * library's WebView wrapper and CameraView. HeaderView and IndexView get synthetic touch sequences
 * after layout, and their scroll offset, reported letters and bubble are checked. The WebView test
 * calls the inner page's chrome and view clients directly, then checks the progress bar and the
 * listener events. The camera test registers two shadow cameras and calls the surface callbacks by
 * hand to open, switch and release them.
 */
package creation.widget

import android.hardware.Camera
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import creation.app.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import java.lang.reflect.Proxy
import java.time.Duration

/** HeaderView's collapsing header, IndexView's letters, WebView's own page rules, CameraView. */
@RunWith(RobolectricTestRunner::class)
class WidgetViewsTest {

    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    /**
     * 100 ms of main-looper time lets posted layouts and scrolls finish.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun headerViewCollapsesOnDragButLeavesSidewaysDragOnPager() {
        // A 100 px header over a 300 px body whose lower 200 px hold a ViewPager; topOffset 20
        // leaves 20 px of header showing, so scrollY tops out at 100 - 20 = 80.
        val hv = HeaderView(activity).apply {
            topOffset = 20
            addView(View(activity), MATCH_PARENT, 100)
            addView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                addView(View(activity), MATCH_PARENT, 100)
                addView(FrameLayout(activity).apply { addView(ViewPager(activity), MATCH_PARENT, 200) }, MATCH_PARENT, 200)
            }, MATCH_PARENT, 300)
        }
        var seen = listOf<Int>()
        hv.scrollListener = { y, max -> seen = listOf(y, max) }
        activity.root.addView(hv, 300, 500)
        idle()
        fun drag(x: Float, y: Float, dx: Float, dy: Float, steps: Int = 10) {
            // Window y of the view: added to y for raw coordinates and then offset away, so
            // getRawY differs from getY as on a device.
            val top = IntArray(2).also { hv.getLocationInWindow(it) }[1]
            val t = SystemClock.uptimeMillis()
            // Point i moves i/steps of dx and dy, each 10 ms after the last.
            fun send(action: Int, i: Int) = hv.dispatchTouchEvent(
                MotionEvent.obtain(t, t + 10L * i, action, x + dx * i / steps, top + y + dy * i / steps, 0)
                    .apply { offsetLocation(0f, -top.toFloat()) })
            send(MotionEvent.ACTION_DOWN, 0)
            for (i in 1..steps) send(MotionEvent.ACTION_MOVE, i)
            send(MotionEvent.ACTION_UP, steps)
            idle()
        }
        // a mostly sideways drag starting on the nested pager is left to it
        drag(150f, 300f, -150f, -60f)
        // y 300 is inside the pager, which starts at 100 + 100 = 200 and ends 60 px lower, still
        // inside it.
        assertEquals(0, hv.scrollY)
        // the same drag on plain content collapses the header, down to its topOffset
        drag(150f, 150f, -150f, -200f)
        // 200 px up is more than the 80 px limit, so scrollY stops at 80 and the listener gets y
        // and max both 80.
        assertEquals(80, hv.scrollY)
        assertEquals(listOf(80, 80), seen)
        // a slow drag down, under a pixel and a half per move, still expands it
        drag(150f, 10f, 0f, 21f, 15)
        assertTrue(hv.scrollY < 80)
        // dragging down from the visible header part expands it again
        drag(150f, 10f, 0f, 200f)
        assertEquals(0, hv.scrollY)
    }

    @Test
    fun indexViewReportsTouchedLetter() {
        val index = IndexView(activity)
        val seen = ArrayList<String>()
        index.indexChangedListener = { seen += it }
        activity.root.addView(index, 300, 560) // 10px padding each side: 27 slots of 20px
        idle()
        // Child 1 is the bubble that shows the current letter.
        val bubble = index.getChildAt(1) as TextView
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float) = index.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10f, 100f)) // off the letter strip
        // x 295 is on the letter strip at the right edge; y 15 lies in the first slot, 10 to 30,
        // which is A.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 295f, 15f))
        assertEquals(listOf("A"), seen)
        assertEquals(View.VISIBLE, bubble.visibility)
        // y 545 lies in the last slot, 10 + 26 × 20 = 530 to 550, reported as #.
        touch(MotionEvent.ACTION_MOVE, 295f, 545f)
        touch(MotionEvent.ACTION_MOVE, 295f, 548f) // same slot: not reported again
        assertEquals(listOf("A", "#"), seen)
        assertEquals("#", bubble.text.toString())
        touch(MotionEvent.ACTION_UP, 295f, 548f)
        // Lifting hides the bubble.
        assertEquals(View.GONE, bubble.visibility)
    }

    @Test
    fun webViewBuildsPageOnLoadShowsProgressAndReportsPage() {
        val web = WebView(activity)
        // No child views exist before the first load.
        assertEquals(0, web.childCount)
        val seen = ArrayList<String>()
        web.webViewListener = object : WebView.WebViewListener {
            override fun loadUrl(webView: WebView, url: String) {}
            override fun onLoadResource(webView: WebView, url: String) { seen += "resource $url" }
            override fun onPageStarted(webView: WebView, url: String) { seen += "started $url" }
            override fun onPageFinished(webView: WebView, url: String) { seen += "finished $url" }
            override fun onError(webView: WebView) { seen += "error" }
        }
        web.loadUrl("http://a/")
        // The inner page is created by the first load.
        val page = web.webView!!
        web.loadData("<p>b</p>")
        // A later load reuses the same inner page.
        assertSame(page, web.webView)
        // Child 1 is the progress bar, shown below 100 and hidden at 100.
        val bar = web.getChildAt(1)
        shadowOf(page).webChromeClient.onProgressChanged(page, 30)
        assertEquals(View.VISIBLE, bar.visibility)
        shadowOf(page).webChromeClient.onProgressChanged(page, 100)
        assertEquals(View.GONE, bar.visibility)

        val client = shadowOf(page).webViewClient
        client.onLoadResource(page, "http://a/i.png") // reported as a page start
        client.onPageFinished(page, "http://a/")
        // A proxy whose every method returns null fills the request argument.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> null }
        client.onReceivedError(page, request as WebResourceRequest, object : WebResourceError() {
            override fun getErrorCode() = 0
            override fun getDescription() = ""
        })
        // Progress changes add no listener events; only the client callbacks do.
        assertEquals(listOf("started http://a/i.png", "finished http://a/", "error"), seen)

        // destroy removes the children, and the next load builds a new inner page.
        web.destroy()
        assertEquals(0, web.childCount)
        web.loadUrl("http://a/")
        assertNotSame(page, web.webView)
    }

    @Test
    fun cameraViewOpensOnSurfaceSwitchesAndReleases() {
        // One back camera at id 0 and one front camera at id 1, so switching alternates between
        // them.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val view = CameraView(activity)
        var ready = 0
        view.initCameraListener = { ready++ }
        var frame = byteArrayOf()
        view.previewCallback = { frame = it }
        // Surface creation opens the camera, calls initCameraListener once and starts a preview
        // turned 90 degrees.
        view.surfaceCreated(view.holder)
        val first = view.camera!!
        assertEquals(1, ready)
        assertTrue(shadowOf(first).isPreviewing)
        assertEquals(90, shadowOf(first).displayOrientation)
        // a camera with none of the preferred preview sizes gets one that it supports
        first.parameters.run { assertTrue(previewSize in supportedPreviewSizes) }
        // Preview frames are passed to previewCallback.
        shadowOf(first).invokePreviewCallback(byteArrayOf(7))
        assertEquals(listOf<Byte>(7), frame.toList())
        // Switching releases the open camera and opens the other id.
        view.switchCamera()
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        assertTrue(shadowOf(first).isReleased)
        view.switchCamera()
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        val last = view.camera!!
        // Destroying the surface releases the camera and clears the field.
        view.surfaceDestroyed(view.holder)
        assertNull(view.camera)
        assertTrue(shadowOf(last).isReleased)
    }
}
