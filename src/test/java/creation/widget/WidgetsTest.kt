/*
 * Exercises four widgets inside a started TestActivity: AutoLineLayout's line wrapping, ViewPager
 * with swiping off, RecyclerView's wrap adapter for headers, footers and load more, and
 * RefreshLayout's pull to refresh. Each test adds the widget to the activity root and steps the
 * main looper through idle before reading positions, sizes, rows or event lists. The RecyclerView
 * test also changes the inner adapter and the header and footer set, then checks the row order
 * again. The RefreshLayout test pulls with synthetic touches and checks the header's callbacks and
 * position.
 */
package creation.widget

import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView.Adapter
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import creation.app.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** AutoLineLayout, ViewPager's swipe switch, RecyclerView headers/footers, RefreshLayout's pull. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    /**
     * With no argument, runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun autoLineLayoutWrapsChildrenToLines() {
        val layout = AutoLineLayout(activity).apply {
            maxWidth = 100
            horizontalSpace = 10f
            verticalSpace = 5f
            // Five 40 by 20 children in 100 px with 10 px gaps: two fit per line at 40 + 10 + 40 =
            // 90, and a third would need 140.
            repeat(5) { addView(View(activity).apply { minimumWidth = 40; minimumHeight = 20 }) }
        }
        activity.root.addView(layout)
        idle()
        fun corners() = (0 until layout.childCount).map { layout.getChildAt(it).run { listOf(left, top) } }
        // Lines start at y 0, 25 and 50, each 20 high plus 5 of spacing.
        assertEquals(listOf(listOf(0, 0), listOf(50, 0), listOf(0, 25), listOf(50, 25), listOf(0, 50)), corners())
        // Three lines of 20 plus two gaps of 5 make 70; the width is maxWidth.
        assertEquals(listOf(100, 70), listOf(layout.width, layout.height))

        layout.maxRows = 2
        layout.requestLayout()
        idle()
        // With two rows the height is 20 + 5 + 20 = 45.
        assertEquals(45, layout.height)
    }

    @Test
    fun viewPagerWithoutSwipeIgnoresTouchAndJumps() {
        val pager = ViewPager(activity).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, item: Any) = view === item
                // Each page view is its own key object, added to the container when instantiated.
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
        // With swipe off, the pager neither intercepts nor handles the press.
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down))
        pager.setCurrentItem(2)
        // The jump is immediate, to page 2 × 300 px width, with no idle in between.
        assertEquals(600, pager.scrollX)
    }

    @Test
    fun recyclerViewPutsHeadersItemsFootersThenLoadMore() {
        val items = mutableListOf("a", "b", "c")
        val inner = object : Adapter<ViewHolder>() {
            override fun getItemCount() = items.size
            // Every item uses type 7, set apart from the wrapper's own types.
            override fun getItemViewType(position: Int) = 7
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : ViewHolder(TextView(activity)) {}
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                (holder.itemView as TextView).text = items[position]
            }
        }
        fun text(s: String) = TextView(activity).apply { text = s }
        // A two-column grid, so full-width rows show as span 2.
        val rv = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 2) }
        rv.adapter = inner
        val h1 = text("h1")
        // h2 starts inside another FrameLayout and still appears as a header row.
        val h2 = text("h2").also { FrameLayout(activity).addView(it) }
        rv.addHeaderView(h1)
        rv.addHeaderView(h2)
        val f1 = text("f").also { rv.addFooterView(it) }
        rv.addLoadMore(object : TextView(activity), RecyclerView.RecyclerViewLoadMore {
            override fun onLoad(recyclerView: RecyclerView) {}
            override fun onComplete(recyclerView: RecyclerView, success: Boolean) {}
        }.apply { text = "more" })
        // Turns on the load-more row, which comes last.
        rv.hasLoadMore = true
        // 2000 px tall, so every row is laid out and each position finds a holder.
        activity.root.addView(rv, 300, 2000)
        idle(200)
        val wrap = rv.wrapAdapter
        fun rows() = (0 until wrap.itemCount).map { (rv.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
        assertEquals(listOf("h1", "h2", "a", "b", "c", "f", "more"), rows())
        // Header types count up from -10000000, the footer is -20000000, load more is 1000, and
        // items keep their own 7.
        assertEquals(listOf(-10000000, -9999999, 7, 7, 7, -20000000, 1000), (0 until 7).map { wrap.getItemViewType(it) })
        // headers, footers and load more take the whole grid row
        val spans = (rv.layoutManager as GridLayoutManager).spanSizeLookup
        assertEquals(listOf(2, 2, 1, 1, 1, 2, 2), (0 until 7).map { spans.getSpanSize(it) })

        rv.removeHeaderView(h1)
        idle(200)
        items.add(0, "z")
        // The insert shows up in the wrapper behind the one remaining header.
        inner.notifyItemInserted(0)
        idle(200)
        assertEquals(listOf("h2", "z", "a", "b", "c", "f", "more"), rows())
        items[0] = "y"
        inner.notifyItemChanged(0)
        idle(200)
        assertEquals(listOf("h2", "y", "a", "b", "c", "f", "more"), rows())
        // a header or footer added after a removal keeps the ones still there
        rv.addHeaderView(text("h3"))
        rv.addFooterView(text("f2"))
        rv.removeFooterView(f1)
        rv.addFooterView(text("f3"))
        idle(200)
        assertEquals(listOf("h2", "h3", "y", "a", "b", "c", "f2", "f3", "more"), rows())
        // rows appended while load more shows go in after the last item
        items += listOf("d", "e")
        // The appended rows go in after c and before the footers.
        rv.notifyItemLastInserted()
        idle(200)
        assertEquals(listOf("h2", "h3", "y", "a", "b", "c", "d", "e", "f2", "f3", "more"), rows())
    }

    @Test
    fun refreshLayoutPullPastRefreshHeightRefreshesShortPullSpringsBack() {
        val events = ArrayList<String>()
        val header = object : View(activity), RefreshLayout.RefreshLayoutHeader {
            // The header can be pulled to 200 px and refreshes when released past 100 px.
            override fun maxSwipeHeight() = 200
            override fun refreshHeight() = 100
            override fun onPrepare() { events += "prepare" }
            override fun onScroll(distance: Int, percent: Float, refreshing: Boolean) {}
            override fun onRefresh() { events += "refresh" }
            override fun onComplete(success: Boolean) { events += "complete" }
            override fun onReset() { events += "reset" }
            override fun succeedRetention() = 300L
            override fun failingRetention() = 300L
        }
        val layout = RefreshLayout(activity).apply {
            contentView = View(activity).also { addView(it) }
            // The header is 100 px high, so at rest its top is -100.
            addHeader(header, ViewGroup.LayoutParams.MATCH_PARENT, 100)
            refreshListener = { events += "listener" }
        }
        activity.root.addView(layout, 300, 600)
        idle()
        // Moves go down from y 10 in 10 px steps; a dy under 10 sends no move.
        fun pull(dy: Int) {
            val t = SystemClock.uptimeMillis()
            var y = 10f
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150f, y, 0))
            for (i in 1..dy / 10) {
                y += 10
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, 150f, y, 0))
            }
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 2 * dy + 20L, MotionEvent.ACTION_UP, 150f, y, 0))
        }
        // 40 px falls short of refreshHeight: prepare runs, then reset once it springs back.
        pull(40)
        idle(1000)
        assertEquals(listOf("prepare", "reset"), events)
        assertEquals(-100, header.top)

        events.clear()
        // 400 px is past refreshHeight, so refresh and the listener run on release, before any
        // idle.
        pull(400)
        assertEquals(listOf("prepare", "refresh", "listener"), events)
        idle(1000)
        assertEquals(0, header.top) // held at refreshHeight while refreshing
        // Within the next 1000 ms, complete and then reset are reported and the header goes back
        // to -100.
        layout.complete(true)
        idle(1000)
        assertEquals(listOf("prepare", "refresh", "listener", "complete", "reset"), events)
        assertEquals(-100, header.top)

        // content scrolled up takes back the header first, and only that much counts as consumed
        layout.refresh(false)
        idle(1000)
        val consumed = IntArray(2)
        // Of 150 px scrolled up, only the header's 100 px is consumed, taking its top from 0 to
        // -100.
        layout.onNestedPreScroll(layout.contentView!!, 0, 150, consumed)
        assertEquals(listOf(100, -100), listOf(consumed[1], header.top))
    }
}
