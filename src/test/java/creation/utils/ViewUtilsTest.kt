/*
 * Exercises view extension helpers in a started TestActivity: child-list walks, generated ids,
 * visibility, a click listener with a time window, rounded and state-list drawables, an EditText
 * length filter with a hint callback, and a red badge that can be dragged off. Most checks build
 * views by hand and read the result straight away. The badge test also needs the decor view and
 * the main looper, because dragging lays an extra view over the window.
 */
package creation.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import creation.app.TestActivity
import creation.widget.RedView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** View utilities: drawables, ids, child lists, show/hide, throttled click, max length, red badge. */
@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {

    /**
     * Built and started anew for each test; its root hosts the badge.
     */
    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun viewHelpers() {
        val a = TextView(activity)
        val b = TextView(activity)
        val inner = LinearLayout(activity).apply { addView(b) }
        val root = FrameLayout(activity).apply { addView(a); addView(inner) }
        // childList holds only direct children. getChildList(true) adds the root and gives root,
        // a, b without inner. The top-level getChildList(root) gives every descendant, inner
        // included.
        assertEquals(listOf(a, b), root.childList)
        assertEquals(listOf(root, a, b), root.getChildList(true))
        assertEquals(listOf(a, inner, b), getChildList(root))

        a.makeId()
        b.makeId()
        // Two calls in a row get consecutive positive ids.
        assertTrue(a.id > 0 && b.id == a.id + 1)

        a.show(false)
        assertEquals(View.GONE, a.visibility)
        a.show(true)
        assertEquals(View.VISIBLE, a.visibility)

        var clicks = 0
        a.setOnClickListener(1000) { clicks++ }
        a.performClick()
        // Dropped, as it comes within 1000 ms of the accepted click.
        a.performClick()
        assertEquals(1, clicks)
        Thread.sleep(1000) // the window is on the wall clock
        a.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun drawables() {
        // Each of the four radii is written twice, as the x and y radius of one corner.
        assertArrayEquals(floatArrayOf(1f, 1f, 2f, 2f, 3f, 3f, 4f, 4f), getDrawable(floatArrayOf(1f, 2f, 3f, 4f), Color.RED).cornerRadii, 0f)
        // A single radius gives a uniform cornerRadius of 6f.
        assertEquals(6f, getDrawable(2, 6f, Color.WHITE, Color.RED).cornerRadius)
        val view = View(activity)
        val enabled = ColorDrawable(Color.GREEN)
        val pressed = ColorDrawable(Color.BLUE)
        val disabled = ColorDrawable(Color.GRAY)
        view.setStateListDrawable(enabled, pressed, disabled)
        assertSame(enabled, view.background.current)
        view.isPressed = true
        assertSame(pressed, view.background.current)
        // The disabled drawable wins even while the view is still pressed.
        view.isEnabled = false
        assertSame(disabled, view.background.current)
    }

    @Test
    fun maxLengthFilterCutsAndHints() {
        var hints = 0
        val edit = EditText(activity).apply { setMaxLengthFilter(5) { hints++ } }
        edit.setText("abc")
        // Three plus four is seven characters, two over 5, so the text is cut to abcde and the
        // hint runs once.
        edit.text.append("defg")
        assertEquals("abcde" to 1, edit.text.toString() to hints)
        // A full field rejects the added character and hints again.
        edit.text.append("x")
        assertEquals("abcde" to 2, edit.text.toString() to hints)
        // A same-length replace stays within 5, so there is no hint.
        edit.text.replace(0, 2, "12")
        assertEquals("12cde" to 2, edit.text.toString() to hints)
    }

    @Test
    fun redBadgeDragsAwayOrSpringsBack() {
        val decor = activity.window.decorView as ViewGroup
        var gone = 0
        val badge = TextView(activity)
        activity.root.addView(badge)
        badge.setRed("12345", Color.WHITE, Color.RED, 10f) { gone++ }
        // Five characters give a 36 by 20 badge here.
        assertEquals(listOf(36, 20), listOf(badge.layoutParams.width, badge.layoutParams.height))
        idle(0)

        fun drag(dx: Float) {
            val t = SystemClock.uptimeMillis()
            // The press hides the badge and lays a RedView on top of the decor view for the drag.
            badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            assertEquals(View.INVISIBLE, badge.visibility)
            assertTrue(decor.getChildAt(decor.childCount - 1) is RedView)
            badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5f + dx, 5f, 0))
            badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f + dx, 5f, 0))
            idle(300)
        }
        // A 40 px drag springs back: the badge is shown again and the callback does not run.
        drag(40f)
        assertEquals(listOf(View.VISIBLE, 0), listOf(badge.visibility, gone))
        assertTrue(decor.getChildList(true).none { it is RedView })
        // A 60 px drag takes it away: it stays invisible and the callback runs once; after either
        // drag the RedView is gone.
        drag(60f)
        assertEquals(listOf(View.INVISIBLE, 1), listOf(badge.visibility, gone))
        assertTrue(decor.getChildList(true).none { it is RedView })
    }
}
