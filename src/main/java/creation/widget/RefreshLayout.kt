/*
 * A pull-to-refresh container that holds one content view and an optional header view, which is
 * the first of two children and must implement RefreshLayoutHeader. Pulling down is tracked in
 * currentOffset and reaches the screen by three paths: nested-scroll callbacks from the content, a
 * GestureDetector fed from touch events this layout intercepts, and OverScroller flings stepped in
 * computeScroll. Every path moves the views through offsetView. When the pull is released,
 * finishSpinner either starts a refresh or collapses the header, animating through offsetAnimator.
 * Callers end a refresh with complete, which resets the header so the next pull can start another
 * refresh.
 */
package creation.widget

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.support.v4.view.GestureDetectorCompat
import android.support.v4.view.NestedScrollingParent
import android.support.v4.view.ViewCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.OverScroller
import android.widget.ScrollView
import creation.utils.dp
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class RefreshLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs), NestedScrollingParent {

    constructor(context: Context) : this(context, null)

    /**
     * Contract for the header. refreshHeight is both the pull needed to start a refresh and the
     * resting offset while refreshing; maxSwipeHeight caps how far the header can be pulled.
     */
    interface RefreshLayoutHeader {

        fun maxSwipeHeight(): Int

        fun refreshHeight(): Int

        fun onPrepare()

        // percent is distance divided by refreshHeight, so it exceeds 1 once the pull passes the
        // refresh threshold.
        fun onScroll(distance: Int, percent: Float, refreshing: Boolean)

        fun onRefresh()

        fun onComplete(success:Boolean)

        fun onReset()

        // Delays in milliseconds that complete waits before collapsing the header after a success
        // or a failure.
        fun succeedRetention(): Long
        fun failingRetention(): Long
    }

    var header: RefreshLayoutHeader? = null
    var headerView: View? = null
    var contentView: View? = null
    /**
     * Extra shift applied only when onLayout positions the header, on top of currentOffset.
     */
    var headerOffset = 0
    /**
     * How far, in pixels, the header is currently pulled down. Zero means hidden; it is kept
     * within 0..maxSwipeHeight.
     */
    private var currentOffset = 0
    var refreshEnable = true
    var offsetAnimatorDuration = 200L
    private var refreshing = false
    /**
     * When true, the header slides over a content view that stays still, and new drags are refused
     * while refreshing.
     */
    var swipeContent = false
    var refreshListener: ((refreshLayout: RefreshLayout) -> Unit)? = null
    var scrollListener: ((offset:Int, percent:Float, refreshing:Boolean) -> Unit)? = null
    private val scroller: OverScroller by lazy {
        OverScroller(context)
    }
    /**
     * Turns the animated absolute offset into a delta from currentOffset, so animation steps go
     * through offsetView like drag steps.
     */
    private val offsetAnimator: ValueAnimator by lazy {

        ValueAnimator().apply {

            addUpdateListener { animator ->
                offsetView((animator.animatedValue as Int) - currentOffset)
            }
        }
    }

    private val gesture:GestureDetectorCompat by lazy {

        GestureDetectorCompat(context, RefreshGestureListener()).apply {
            setIsLongpressEnabled(false)
        }
    }
    /**
     * Set while the scroller drives the header, so release handlers leave the final snap to
     * computeScroll.
     */
    private var isFling = false
    /**
     * True only after the header has returned to 0 since the last refresh. finishSpinner starts a
     * refresh only while it is set, so one pull cannot trigger two refreshes.
     */
    private var isReset = false
    /**
     * The next two flags record whether nested scrolling or the gesture detector moved the header
     * during the current stream, so an UP event is not finished twice.
     */
    private var nestedScrollExecute = false
    private var gestureExecute = false
    private var nestedScrollInProgress = false
    private var isBeingDragged = false
    private var initialDownY = 0f
    /**
     * Scroller position at the previous computeScroll step; each step moves by the difference from
     * it.
     */
    private var lastFlingY = 0

    private val maxStepOffset = 15.dp
    /**
     * Minimum fling speed, in the pixels-per-second units that fling callbacks report, before the
     * header is flung instead of snapped.
     */
    private var flingSlop = 1000
    private var touchSlop = 0


    /**
     * With two children, the first is the header and the second is the content. A first child that
     * is not a RefreshLayoutHeader leaves header and headerView null and skips bringToFront. Any
     * other child count throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        when(childCount) {
            1 -> {
                contentView = getChildAt(0)
            }
            2 -> {

                contentView = getChildAt(1)
                header = getChildAt(0) as? RefreshLayoutHeader ?: return
                headerView = getChildAt(0)
            }
            else -> throw IllegalStateException("RefreshLayout can only accommodate two elements")
        }
        // Moves the header to the last child index so it draws over the content.
        headerView?.bringToFront()
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(layoutParams)
    }

    /**
     * Positions are rebuilt from currentOffset, so a relayout keeps the offsets already applied
     * with offsetTopAndBottom. The header starts fully above the top padding and moves down by the
     * pulled distance.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        headerView?.let { view ->

            val lp = view.layoutParams as LayoutParams

            val left = this.paddingLeft + lp.leftMargin
            val top = (this.paddingTop + lp.topMargin - (view.measuredHeight))+ currentOffset + headerOffset
            val right = left + view.measuredWidth
            val bottom = top + view.measuredHeight

            view.layout(left, top, right, bottom)
        }

        contentView?.let { view ->

            val lp = view.layoutParams as LayoutParams

            val left = this.paddingLeft + lp.leftMargin
            val top = this.paddingTop + lp.topMargin + if(swipeContent) 0 else currentOffset
            val right = left + view.measuredWidth
            val bottom = top + view.measuredHeight

            view.layout(left, top, right, bottom)
        }
    }

    /**
     * The layout's own size comes from the default ViewGroup measurement; each child is then
     * measured against the full parent spec, minus its margins.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        for (i in 0 until childCount) {

            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
    }

    /**
     * On release, finishSpinner runs only if neither the nested-scroll path nor the gesture path
     * handled the stream. Those paths call it themselves.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {

        when(motionEvent.action) {

            //up cancel
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //release
                if(!nestedScrollExecute && !gestureExecute) {
                    finishSpinner()
                }
            }
            //down
            MotionEvent.ACTION_DOWN -> {

                cancelAnimator()

                isFling = false
                lastFlingY = 0
                // The detector is given DOWN here because onTouchEvent may only start receiving
                // the stream after interception, and scroll distances are measured from this DOWN.
                gesture.onTouchEvent(motionEvent)
                return super.dispatchTouchEvent(motionEvent)
            }
            else -> return super.dispatchTouchEvent(motionEvent)
        }

        return super.dispatchTouchEvent(motionEvent)
    }

    /**
     * Steals the stream from the content only when the content is at its top. It does so once the
     * finger has moved down more than touchSlop, or at once while the header is out so the user
     * can push it back.
     */
    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {

        if(!isEnabled || !refreshEnable || nestedScrollInProgress || canChildScrollUp()) {
            return false
        }

        if(refreshing && swipeContent) {
            return false
        }

        when(motionEvent.action) {

            MotionEvent.ACTION_DOWN -> {
                isBeingDragged = false
                initialDownY = motionEvent.y
            }
            MotionEvent.ACTION_MOVE -> {
                if(!isBeingDragged && (motionEvent.y - initialDownY) > touchSlop) {
                    isBeingDragged = true
                }
                //keep intercepting while the header is pulled out
                if(currentOffset > 0) {
                    if(!isBeingDragged) {
                        isBeingDragged = true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isBeingDragged = false
            }
        }

        return isBeingDragged
    }

    /**
     * Ignores disallow requests from content that cannot nested-scroll, so this layout can still
     * intercept and pull the header. contentView must be non-null here.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && contentView is AbsListView)
                || !ViewCompat.isNestedScrollingEnabled(contentView!!)) {
            return
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Returns true so the rest of an intercepted stream keeps arriving. On UP it snaps the header
     * unless a fling has taken over, in which case computeScroll finishes it.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {

        if(!isEnabled || nestedScrollExecute || canChildScrollUp()) {
            return false
        }

        gesture.onTouchEvent(motionEvent)

        if(motionEvent.action == MotionEvent.ACTION_UP) {

            if(!isFling && gestureExecute) {
                finishSpinner()
            }
            gestureExecute = false
        }

        return true
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {

        // Accepts only vertical nested scrolls, and refuses them while a refresh is running with
        // swipeContent set.
        return isEnabled && refreshEnable && (!refreshing||!swipeContent) && (nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        nestedScrollExecute = false
        nestedScrollInProgress = true
    }

    //before the child scrolls up, push the header back first
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {

        nestedScrollExecute = true

        // Example: currentOffset 30 and dy 50 consume 30 and hide the header; the child scrolls
        // the remaining 20.
        if(currentOffset > 0 && dy > 0) {

            //report the consumed part of the scroll to the child
            consumed[1] = if(dy > currentOffset) currentOffset else dy

            offsetView(-if(dy <= currentOffset) dy else currentOffset)
        }
    }

    //after the child scrolls down, pull the header out with the rest
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {

        // dyUnconsumed below zero means the child could not scroll further down at its top, so the
        // leftover pull opens the header, damped by calculateOffset.
        val maxSwipeHeight = header?.maxSwipeHeight() ?: 0

        if(dyUnconsumed < 0
                && !canChildScrollUp()
                && currentOffset < maxSwipeHeight)
            // Near the cap, the step passed in is the negative room left. With max 300, current
            // 290 and dyUnconsumed -20, it passes -10; the damping 1-290/300 gives floor(-0.33) =
            // -1, so the header moves 1px.
            offsetView(-calculateOffset(
                    if(currentOffset - dyUnconsumed > maxSwipeHeight) currentOffset - maxSwipeHeight else dyUnconsumed))
    }

    /**
     * Consumes any fling while the header is out. A downward fling is dropped unless a refresh is
     * running and the header sits below refreshHeight; a fast fling otherwise runs on the
     * scroller.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {

        nestedScrollExecute = true

        if(currentOffset > 0) {

            val refreshHeight = header?.refreshHeight() ?: 0

            when {

                velocityY < 0 && (!refreshing || currentOffset >= refreshHeight) -> return true

                velocityY.absoluteValue > flingSlop -> {
                    isFling = true
                    scroller.fling(0, 0, velocityX.toInt(), velocityY.toInt(), Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE)
                    invalidate()
                }
            }

            return true
        }

        return false
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {

        when {

            // While refreshing, a fast downward fling the child left over is replayed on the
            // scroller so it can pull the header back to refreshHeight.
            refreshing && velocityY < -flingSlop -> {
                isFling = true
                scroller.fling(0, 0, velocityX.toInt(), velocityY.toInt(), Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE)
                invalidate()
            }
        }

        return true
    }

    override fun onStopNestedScroll(child: View) {

        if(!isFling && nestedScrollExecute) {
            finishSpinner()
        }
        nestedScrollExecute = false
        nestedScrollInProgress = false
    }

    /**
     * The scroller starts at 0, so dy is the movement since the last step. Positive dy opens the
     * header up to refreshHeight; non-positive dy closes it, and its cap becomes maxSwipeHeight.
     */
    override fun computeScroll() {

        if(scroller.computeScrollOffset() && isFling) {

            var dy = lastFlingY - scroller.currY
            var cap = header?.refreshHeight() ?: 0

            val reverse = dy <= 0
            val maxSwipeHeight = header?.maxSwipeHeight() ?: 0

            if(reverse) {
                cap = maxSwipeHeight
            }

            lastFlingY = scroller.currY;

            when {

                // The header absorbs the fling while it is out, or while the motion opens it at
                // the content's top. Otherwise an upward fling is passed on to the content at the
                // current velocity.
                currentOffset > 0 || (!reverse && !canChildScrollUp()) -> {

                    if(currentOffset + dy > cap) {
                        dy = cap - currentOffset
                    }
                    else if(currentOffset + dy < 0) {
                        dy = -currentOffset
                    }

                    offsetView(dy)

                    if(currentOffset >= cap) {
                        scroller.forceFinished(true)
                    }
                }
                dy < 0 -> {

                    (contentView as? RecyclerView)?.fling(0, scroller.currVelocity.toInt())
                    (contentView as? NestedScrollView)?.fling(scroller.currVelocity.toInt())
                    (contentView as? ScrollView)?.fling(scroller.currVelocity.toInt())
                    scroller.forceFinished(true)
                }
            }

            invalidate()
        }
        else if(isFling) {

            isFling = false
            finishSpinner()
        }
    }

    private fun canChildScrollUp(): Boolean {

        return contentView?.canScrollVertically(-1) ?: false
    }

    private fun cancelAnimator() {

        if(offsetAnimator.isRunning) {
            offsetAnimator.cancel()
        }
    }

    /**
     * Damps a step. Pushing back (positive) keeps 80%; pulling down keeps 1 -
     * currentOffset/maxSwipeHeight. Example: max 300, current 150, offset -20 gives percent 0.5
     * and returns -10, capped by maxStepOffset.
     */
    private fun calculateOffset(offset:Int):Int {

        val maxSwipeHeight = header?.maxSwipeHeight() ?: 0
        val percent = if(offset > 0) 0.8f else 1f - currentOffset.toFloat() / maxSwipeHeight

        // Each step is limited to maxStepOffset in either direction; rounding is away from zero so
        // small moves never vanish.
        return if(offset > 0) min(maxStepOffset, ceil((percent * offset).toDouble()).toInt())
                else max(-maxStepOffset, floor((percent * offset).toDouble()).toInt())
    }

    /**
     * Positive offsets open the header and negative ones close it. This is the only place
     * currentOffset changes, and it notifies the header and scrollListener on every step.
     */
    private fun offsetView(offset:Int) {

        val refreshHeight = header?.refreshHeight() ?: 0

        var appliedOffset = offset

        // The first opening step from a hidden, idle header calls onPrepare and is cut to 1px.
        if(!refreshing && currentOffset == 0 && appliedOffset > 0) {
            //prepare
            header?.onPrepare()
            initialDownY = lastFlingY - 1f
            appliedOffset = 1
        }

        var redraw = currentOffset > height || currentOffset == 0

        currentOffset += appliedOffset

        headerView?.offsetTopAndBottom(appliedOffset)

        if(!swipeContent) {
            contentView?.offsetTopAndBottom(appliedOffset)
        }

        if(redraw) {
            invalidate()
        }

        header?.onScroll(currentOffset, currentOffset.toFloat() / refreshHeight, refreshing)
        scrollListener?.invoke(currentOffset, currentOffset.toFloat() / refreshHeight, refreshing)

        // Reaching 0 on a closing move while idle resets the header and allows the next refresh.
        if(!refreshing && offset < 0 && currentOffset == 0) {

            //reset
            header?.onReset()
            isReset = true
        }
    }

    /**
     * Chooses where the header settles after release. While refreshing, it snaps to refreshHeight
     * from at least half of it, otherwise to 0. While idle, reaching refreshHeight with isReset
     * set starts a refresh. Example: refreshHeight 120, offset 130 refreshes and settles at 120.
     */
    private fun finishSpinner() {

        if(currentOffset <= 0) return

        val refreshHeight = header?.refreshHeight() ?: 0
        var endOffset = if(refreshing) (if(currentOffset < refreshHeight / 2) 0 else refreshHeight)
        else ((if(currentOffset < refreshHeight || !isReset) 0 else refreshHeight))

        if(!refreshing && currentOffset >= refreshHeight && isReset) {

            //auto refresh
            refreshing = true
            isReset = false

            header?.onRefresh()
            refreshListener?.invoke(this)
        }

        startOffsetAnimator(endOffset)
    }

    /**
     * Cancels any running animation first, so only one target is animated at a time.
     */
    private fun startOffsetAnimator(offset: Int) {

        cancelAnimator()

        if(currentOffset == offset) return

        offsetAnimator.apply {
            duration = offsetAnimatorDuration
            setIntValues(currentOffset, offset)
            start()
        }
    }

    /**
     * Puts the new header at index 0 with explicit pixel size, then brings it to the front like an
     * inflated header. A header that is not a View leaves headerView null.
     */
    fun addHeader(refreshLayoutHeader: RefreshLayoutHeader, width: Int, height: Int) {

        removeView(headerView)

        val lp = generateDefaultLayoutParams().apply {
            this.width = width
            this.height = height
        }

        this.header = refreshLayoutHeader
        this.headerView = refreshLayoutHeader as? View

        addView(headerView, 0, lp)

        headerView?.bringToFront()
    }

    /**
     * The refresh starts on a posted message; listener false shows the header without calling
     * refreshListener.
     */
    fun refresh(listener: Boolean = true) {

        if(!refreshing && refreshEnable) {

            // Set before posting, so a second call before the post runs does nothing.
            refreshing = true
            this@RefreshLayout.postDelayed({

                isReset = false

                header?.onRefresh()
                // The content returns to its top so the header appears above the first item.
                contentView?.scrollTo(0, 0)

                startOffsetAnimator(header?.refreshHeight() ?: 0)

                if(listener) {
                    refreshListener?.invoke(this@RefreshLayout)
                }
            }, 1)
        }
    }

    /**
     * Does nothing unless a refresh is running. A visible header is held for the retention delay,
     * then animated to 0, and offsetView's reset step calls onReset.
     */
    fun complete(success:Boolean) {

        if(refreshing) {

            header?.onComplete(success)

            refreshing = false

            if(currentOffset == 0) {

                isReset = true
                cancelAnimator()
                header?.onReset()
            }
            else {

                this@RefreshLayout.postDelayed({

                    startOffsetAnimator(0)

                }, if(success) header?.succeedRetention() ?: 0 else header?.failingRetention() ?: 0)
            }
        }
    }

    /**
     * Drives the header from touch streams this layout intercepted. distanceY is positive when the
     * finger moves up.
     */
    private inner class RefreshGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {

            gestureExecute = true

            val maxSwipeHeight = header?.maxSwipeHeight() ?: 0

            // Ignores pushes on a hidden header and pulls on a fully pulled one.
            if((currentOffset == 0 && distanceY > 0)
                    || (currentOffset == maxSwipeHeight && distanceY < 0)) {
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            // Negated so that a pull down, which has negative distanceY, gives a positive opening
            // step; the result is then clamped to 0..maxSwipeHeight.
            var distance = -calculateOffset(distanceY.toInt())

            if(currentOffset + distance > maxSwipeHeight) {
                distance = maxSwipeHeight - currentOffset
            }
            else if(currentOffset + distance < 0) {
                distance = -currentOffset
            }

            offsetView(distance)

            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            gestureExecute = true

            val refreshHeight = header?.refreshHeight() ?: 0

            when {

                // A downward fling is dropped unless a refresh is running below refreshHeight, so
                // a pull is not flung past the threshold.
                velocityY > 0 && (!refreshing || currentOffset >= refreshHeight) -> return super.onFling(e1, e2, velocityX, velocityY)

                velocityY.absoluteValue > flingSlop -> {
                    isFling = true
                    // Velocity is negated so the scroller uses the nested-scroll sign convention
                    // that computeScroll expects.
                    scroller.fling(0, 0, velocityX.toInt(), -velocityY.toInt(), Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE)
                    invalidate()
                }
            }

            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    class LayoutParams : ViewGroup.MarginLayoutParams {

        constructor(context: Context, attrs: AttributeSet): super(context, attrs) {}
        constructor(width: Int, height: Int): super(width, height) {}
        constructor(layoutParams: ViewGroup.MarginLayoutParams): super(layoutParams) {}
        constructor(layoutParams: ViewGroup.LayoutParams): super(layoutParams) {}
    }


    /**
     * Runs after the property initializers. isReset starts true so the first pull can refresh, and
     * touchSlop is twice the system slop.
     */
    init {

        isReset = true
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop * 2
    }
}
