/*
 * Provides a vertical layout whose first child is a collapsible header sitting above scrollable
 * content, moving it by scrolling the whole layout between 0 and the header height minus
 * topOffset. dispatchTouchEvent sees every touch first: it tells horizontal ViewPager swipes apart
 * from vertical drags, and only vertical drags scroll the layout. On release, the vertical
 * velocity starts a Scroller fling that computeScroll plays back. An upward fling that fully
 * collapses the header passes its remaining speed to the view returned by getScrollableView. Every
 * scroll goes through the clamping scrollTo, which also reports progress to scrollListener.
 */
package creation.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Scroller
import creation.utils.getChildList

class HeaderView : LinearLayout {
    private var headView: View? = null
    private var viewPager: ViewPager? = null

    //velocityTracker 管理者
    private var velocityTracker: VelocityTracker? = null

    //滚动计算辅助类
    private var scroller: Scroller? = null

    //头部高度
    private var headHeight: Int = 0

    //头布局移动距离
    private var headerViewScrollY: Int = 0

    /**
     * Scroller y from the previous computeScroll frame, so a downward fling can apply only the
     * change since then.
     */
    private var lastScrollerY: Int = 0

    /**
     * True when the gesture began over the visible header, which lets a downward drag expand it
     * even while the content is not at its top.
     */
    private var clickHead: Boolean = false

    private var clickViewPager: Boolean = false

    private var downX = 0f

    private var downY = 0f

    private var lastY = 0f


    //移动的最大距离
    private var maxY: Int = 0
    private var minY: Int = 0
    //滑动的距离是否大于touchSlop
    private var verticalScrollFlag: Boolean = false
    //触发操作的最小距离
    private var touchSlop: Int = 0

    //是否需要父视图拦截
    private var disallowIntercept: Boolean = false

    //是否正在滚动
    private var scrolling: Boolean = false

    //ViewPager 是否已横向滚动
    private var scrollViewPager: Boolean = false
    private var scrollViewPagerX: Int = 0

    //惯性最大滑动速度
    private var maximumVelocity: Int = 0
    private var direction: Int = 0  //滑动方向


    /**
     * Height of the header that stays visible when it is fully collapsed; it is only read in
     * onMeasure, so a change needs a new layout pass.
     */
    var topOffset = 0
    var scrollListener: ((Int, Int) -> Unit)? = null
    /**
     * When false, ACTION_MOVE is ignored and the header never follows the finger, though children
     * still get the events.
     */
    var move = true
    var touch = true


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Supplies the inner content view used for the at-top test, for handing on flings, and for the
     * cancel on release.
     */
    var getScrollableView: (() -> View?)? = null
    private fun init(context: Context) {
        orientation = LinearLayout.VERTICAL
        scroller = Scroller(context)

        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        maximumVelocity = configuration.scaledMaximumFlingVelocity
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The header is made clickable so that it handles the touches it receives.
        headView = getChildAt(0)
        if (headView != null) {
            if (!headView!!.isClickable) {
                headView!!.isClickable = true
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount != 0) {
            headView = getChildAt(0)
            // The header is measured with no height used, so headHeight is its natural height.
            // Example: header 300, topOffset 50 gives maxY 250, and a 1000px parent spec becomes
            // exactly 1250, so the content fills the screen once 250px have scrolled off.
            measureChildWithMargins(headView, widthMeasureSpec, 0, 0, 0)

            headHeight = headView!!.measuredHeight
            maxY = headHeight - topOffset

            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {

        // With touch off, every event is consumed here and nothing reaches the children.
        if(!touch) return true

        if (velocityTracker == null) {
            //获取VelocityTracker实例对象 用于监测滑动速度
            velocityTracker = VelocityTracker.obtain()
        }
        //添加当前触摸事件到VelocityTracker实例
        velocityTracker?.addMovement(motionEvent)

        val x = motionEvent.x
        val y = motionEvent.y
        val xDiff = Math.abs(x - downX)
        val yDiff = Math.abs(y - downY)
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {

                viewPager = null
                scrollViewPagerX = 0

                disallowIntercept = false
                verticalScrollFlag = false

                clickViewPager = false
                scrollViewPager = false
                scrolling = false

                downX = x
                downY = y
                lastY = 0f

                // The touch point is turned into content coordinates: at scrollY 100, a touch at y
                // 150 gives 250, which is within a 300px header.
                clickHead = y + scrollY <= headHeight

                // Finds a ViewPager under the finger by comparing raw screen y with its screen
                // position, so horizontal swipes can go to it.
                for (child in getChildList(this)) {
                    if (child is ViewPager) {
                        val location = IntArray(2)
                        child.getLocationOnScreen(location)

                        if (motionEvent.rawY >= location[1] && motionEvent.rawY <= (location[1] + child.height)) {
                            viewPager = child
                            scrollViewPagerX = child.scrollX

                            clickViewPager = true
                            break
                        }
                    }
                }

                // A new touch stops any running fling, so the finger takes over at once.
                scroller?.run { abortAnimation() }
            }

            MotionEvent.ACTION_MOVE -> {
                if (move && !disallowIntercept) {
                    if (lastY == 0f) {
                        lastY = y
                    }

                    val dstY = lastY - y
                    lastY = y

                    // The gesture is horizontal only while no vertical scroll has started, the x
                    // travel is past touchSlop and larger than the y travel, and a pager is under
                    // the finger. scrollViewPager is set only once the pager's scrollX has moved
                    // away from its value at down.
                    if (!scrolling && xDiff > touchSlop && xDiff > yDiff && clickViewPager) {
                        verticalScrollFlag = false
                        scrollViewPager = viewPager?.run { scrollX != scrollViewPagerX } ?: false
                    } else if (!scrollViewPager && yDiff > touchSlop && (!clickViewPager || yDiff > xDiff)) {
                        verticalScrollFlag = true
                    }

                    // dstY is lastY minus y, so it is positive when the finger moves up and
                    // collapses the header. A downward drag may only expand the header when the
                    // touch began on it or the content is at its top; otherwise the content
                    // scrolls by itself.
                    if (verticalScrollFlag && (headerViewScrollY != maxY || clickHead || scrollableViewTop())) {
                        if (clickHead || scrollableViewTop() || dstY >= 0) {
                            // The float delta is rounded to the nearest pixel in both directions.
                            scrollBy(0, Math.round(dstY))
                            invalidate()
                        }

                        scrolling = true
                    }

                    // Asks the pager's parents not to take the rest of this gesture.
                    viewPager?.run { requestDisallowInterceptTouchEvent(true) }
                }
            }

            MotionEvent.ACTION_UP -> {
                if (verticalScrollFlag) {
                    //初始化速率的单位 1000ms
                    velocityTracker!!.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                    //获取Y轴速率
                    val velocityY = velocityTracker!!.yVelocity

                    // A positive velocity means the finger moved down; zero counts as up.
                    direction = if (velocityY > 0) DIRECTION_DOWN else DIRECTION_UP

                    //将速率给Scroller 使Scroller管理惯性滑动
                    scroller!!.fling(0, scrollY, 0, -velocityY.toInt(), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE)
                    lastScrollerY = scrollY
                    //刷新
                    invalidate()

                    // After a real drag that involved the header, the views from getChildList of
                    // the scrollable view, except RecyclerView and ScrollView, get the event as a
                    // cancel, so they do not treat the release as a click. The action is then set
                    // back to up before super sees it.
                    if ((xDiff > touchSlop || yDiff > touchSlop) && (clickHead || headerViewScrollY != maxY)) {
                        getScrollableView?.run {
                            motionEvent.action = MotionEvent.ACTION_CANCEL

                            invoke()?.run {
                                getChildList(this)?.forEach {
                                    if (it !is RecyclerView && it !is ScrollView) {
                                        it.dispatchTouchEvent(motionEvent)
                                    }
                                }
                            }

                            motionEvent.action = MotionEvent.ACTION_UP
                        }
                    }
                }

                recycleVelocityTracker()
                clickViewPager = false
            }
            MotionEvent.ACTION_CANCEL -> {
                recycleVelocityTracker()
                clickViewPager = false
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                lastY = 0f
            }

            else -> {
            }
        }

        super.dispatchTouchEvent(motionEvent)

        return true
    }

    //回收VelocityTracker
    private fun recycleVelocityTracker() {
        // The tracker goes back to the system pool and the field is nulled, so the next down
        // obtains a fresh one.
        if (velocityTracker != null) {
            velocityTracker!!.recycle()
        }
        velocityTracker = null
    }

    override fun computeScroll() {
        scroller?.run {
            if (computeScrollOffset()) {
                // For an upward fling the header follows currY until it is fully collapsed at
                // maxY. From there the Scroller's current velocity goes to the content and the
                // animation ends.
                if (direction == DIRECTION_UP) {
                    if (headerViewScrollY == maxY) {
                        flingScrollableView(currVelocity.toInt())
                        abortAnimation()
                        return
                    }

                    scrollTo(0, currY)
                    invalidate()
                } else {
                    // A downward fling only moves the header when the content is at its top or the
                    // touch began on the header; the increment since the last frame is applied,
                    // and it stops once the header is fully shown.
                    if (scrollableViewTop() || clickHead) {
                        val dy = currY - lastScrollerY
                        scrollTo(0, scrollY + dy)
                        if (headerViewScrollY <= minY) {
                            abortAnimation()
                            return
                        }
                    }
                    invalidate()
                }

                lastScrollerY = currY
            }
        }
    }

    /**
     * The target is clamped before super is called. Because View.scrollBy goes through scrollTo,
     * headerViewScrollY and the listener stay in sync. Example: maxY 250, scrollY 240, y 30 gives
     * a target of 270, so the layout moves only 10.
     */
    override fun scrollBy(x: Int, y: Int) {
        val targetY = scrollY + y
        val clampedY = when {
            targetY >= maxY -> maxY
            targetY <= minY -> minY
            else -> targetY
        }

        super.scrollBy(x, clampedY - scrollY)
    }

    override fun scrollTo(x: Int, y: Int) {
        val clampedY = when {
            y >= maxY -> maxY
            y <= minY -> minY
            else -> y
        }

        // The listener gets the clamped offset and maxY, so a value equal to maxY means fully
        // collapsed.
        headerViewScrollY = clampedY
        scrollListener?.invoke(headerViewScrollY, maxY)

        super.scrollTo(x, clampedY)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        // Reports that it can still scroll unless the header is fully expanded and either no pager
        // was touched or the content is at its top; only then does it defer to the default check.
        return if (headerViewScrollY == minY && (!clickViewPager || scrollableViewTop())) super.canScrollVertically(direction) else true
    }


    private fun flingScrollableView(velocityY: Int) {
        val child = getScrollableView?.invoke()

        // The speed is passed on through the fling method of each supported type; any other view
        // ignores it.
        when (child) {
            is ScrollView -> child.fling(velocityY)
            is RecyclerView -> child.fling(0, velocityY)
            is WebView -> child.flingScroll(0, velocityY)
        }
    }

    private fun scrollableViewTop(): Boolean {
        val scrollable = getScrollableView?.invoke()

        if (scrollable is RecyclerView) {
            // A linear RecyclerView counts as at its top when item 0 is the first visible item and
            // its top edge is not above the list, or when it has no children. Any other view
            // counts as at its top when its scrollY is 0 or below, and it counts as not at its top
            // when there is no scrollable view.
            if (scrollable.layoutManager is LinearLayoutManager) {
                val layoutManager = scrollable.layoutManager as LinearLayoutManager
                val view = scrollable.getChildAt(0);

                return if (layoutManager.findFirstVisibleItemPosition() == 0 && scrollable.childCount != 0) {
                    view.getTop() >= 0
                } else {
                    scrollable.childCount == 0
                }
            }
        }

        return getScrollableView?.invoke()?.scrollY?.run { this <= 0 } ?: false
    }


    companion object {
        /**
         * Values written to direction in ACTION_UP and read in computeScroll.
         */
        private var DIRECTION_UP = 1
        private var DIRECTION_DOWN = 2
    }
}
