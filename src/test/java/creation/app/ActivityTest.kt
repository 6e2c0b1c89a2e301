/*
 * Robolectric tests that run TestActivity through its lifecycle, then check behavior by
 * dispatching touch events, resizing the root and reading fields. The main looper stays paused
 * between steps, so each test calls idle to run fragment commits, layout passes and animations.
 * idle(400) gives slide animations time to end. previewViewRecycle is read from the Activity class
 * rather than from an instance.
 */
package creation.app

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The base Activity (bindView/initialize, loading, keyboard, slide back, hide page) through a bare subclass. */
@RunWith(RobolectricTestRunner::class)
class ActivityTest {

    class Model : ViewModel()

    /**
     * With ms at 0, only tasks already due run. A larger ms also advances the clock, so delayed
     * work and animations complete.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun start() = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    @Test
    fun bindsInitializesAndShowsLoading() {
        val activity = start()
        assertEquals(listOf("bindView", "initialize"), activity.calls)
        assertSame(activity.root, activity.contentView)
        assertSame(activity.viewModel(Model::class.java), activity.viewModel(Model::class.java))
        assertNotNull(activity.glide)

        activity.showLoading()
        /**
         * The dialog is added by a fragment transaction, so the looper must run before the tag
         * lookup can find it.
         */
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("loading") as LoadingDialog
        assertTrue(dialog.dialog.isShowing)
        activity.showLoading()
        idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is LoadingDialog })
        activity.hideLoading()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("loading"))
    }

    @Test
    fun keyboardFollowsContentHeight() {
        val activity = start()
        val calls = ArrayList<List<Any>>()
        activity.layoutListenerList += { h, k, hidden -> calls += listOf(h, k, hidden) }
        // This listener throws. The test still passes only if the activity keeps that exception
        // from escaping the layout pass.
        activity.layoutListenerList += { _, _, _ -> throw IllegalStateException() }
        idle()
        val full = activity.contentView.height
        // The height seen at the first layout becomes the reference for later keyboard detection.
        assertEquals(full, activity.initializeRootLayoutHeight)

        fun resize(height: Int) {
            activity.root.layoutParams = activity.root.layoutParams.apply { this.height = height }
            idle()
        }
        resize(full - 300)
        assertTrue(activity.showKeyBoard)
        resize(ViewGroup.LayoutParams.MATCH_PARENT)
        assertFalse(activity.showKeyBoard)
        // Worked example: at full − 300 the listener gets height full − 300, keyboard 300, not
        // hidden. Back at full, it gets full, the last keyboard height of 300, and hidden.
        assertEquals(listOf(listOf(full - 300, 300, false), listOf(full, 300, true)), calls)

        val input = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        activity.shiftKeyBoard()
        assertTrue(input.isSoftInputVisible)
        activity.hideKeyBoard()
        assertFalse(input.isSoftInputVisible)
    }

    /**
     * The press starts at x 5, at the left edge. It moves to half of toX and then to toX, and ends
     * with an up, or with a cancel when up is false.
     */
    private fun drag(activity: Activity, toX: Float, up: Boolean = true) {
        val t = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 100f, 0))
        for (x in listOf(toX / 2, toX)) activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 100f, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, if (up) MotionEvent.ACTION_UP else MotionEvent.ACTION_CANCEL, toX, 100f, 0))
    }

    @Test
    fun slideFromLeftEdgeFinishes() {
        val activity = start()
        val width = activity.slideBackContent.width
        drag(activity, width / 2f)
        // Half the width is enough to go on and finish, so the animator is running right after
        // release.
        assertTrue(activity.slideBackSlidingAnimator)
        idle(400)
        assertEquals(width.toFloat(), activity.slideBackContent.translationX)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shortSlideOrCancelSlidesBackAndRecyclesPreview() {
        start()
        // Two activities are started so the top one has an activity below it to preview while
        // sliding.
        val activity = start()
        val decor = activity.window.decorView as ViewGroup
        val children = decor.childCount
        drag(activity, activity.slideBackContent.width / 4f)
        assertEquals(children + 2, decor.childCount) // background view and preview of the activity below
        assertFalse(Activity.previewViewRecycle)
        idle(400)
        assertEquals(0f, activity.slideBackContent.translationX)
        assertEquals(children, decor.childCount)
        // Once the slide back ends, both added views are gone and the preview is marked for
        // recycling.
        assertTrue(Activity.previewViewRecycle)
        assertFalse(activity.isFinishing)

        // Even at 90% of the width, a cancel instead of an up leaves the activity open.
        drag(activity, activity.slideBackContent.width * 0.9f, up = false)
        idle(400)
        assertFalse(activity.isFinishing)
        // a touch not starting at the edge is no slide
        val t = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300f, 100f, 0))
        assertEquals(0f, activity.slideBackContent.translationX)
    }

    @Test
    fun hidePageSlidesOutAndBack() {
        val activity = start()
        val width = activity.resources.displayMetrics.widthPixels
        val shown = ArrayList<Boolean>()
        var fraction = -1f
        // The root is the view that moves. fraction records progress, and shown records the flag
        // that was passed to hidePage.
        activity.hidePageView = activity.root
        activity.hidePageCallback = { fraction = it }
        activity.hidePageShowCallback = { shown += it }
        activity.hidePage(false)
        activity.hidePage(true) // ignored while sliding
        idle(400)
        // Hiding scrolls the view a full screen width, so scrollX ends at −width and fraction ends
        // at 1.
        assertEquals(-width, activity.root.scrollX)
        assertEquals(1f, fraction)
        activity.hidePage(true)
        idle(400)
        assertEquals(0, activity.root.scrollX)
        assertEquals(listOf(false, true), shown)
    }
}
