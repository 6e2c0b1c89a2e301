package creation.widget

import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.PagerAdapter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import creation.app.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** L11: AutoLineLayout wraps children into lines; ViewPager's swipe switch. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun autoLineLayoutWrapsChildrenToLines() {
        val layout = AutoLineLayout(activity).apply {
            maxWidth = 100
            horizontalSpace = 10f
            verticalSpace = 5f
            repeat(5) { addView(View(activity).apply { minimumWidth = 40; minimumHeight = 20 }) }
        }
        activity.root.addView(layout)
        idle()
        fun corners() = (0 until layout.childCount).map { layout.getChildAt(it).run { listOf(left, top) } }
        assertEquals(listOf(listOf(0, 0), listOf(50, 0), listOf(0, 25), listOf(50, 25), listOf(0, 50)), corners())
        assertEquals(listOf(100, 70), listOf(layout.width, layout.height))

        layout.maxRows = 2
        layout.requestLayout()
        idle()
        assertEquals(45, layout.height)
    }

    @Test
    fun viewPagerWithoutSwipeIgnoresTouchAndJumps() {
        val pager = ViewPager(activity).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int) = View(activity).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
        }
        activity.root.addView(pager, 300, 300)
        idle()
        pager.setCurrentItem(1)
        assertEquals(0, pager.scrollX) // smooth scroll still to run
        idle()

        pager.swipe = false
        val t = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150f, 150f, 0)
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down))
        pager.setCurrentItem(2)
        assertEquals(600, pager.scrollX)
    }
}
