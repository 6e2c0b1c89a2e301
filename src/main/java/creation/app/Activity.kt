package creation.app

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import creation.utils.dp
import creation.utils.getAppWidth

/**
 * Base activity: binds its view then initializes, tracks the keyboard from layout changes, slides
 * back from the left edge to finish, and slides its hide page in and out.
 */
abstract class Activity : AppCompatActivity() {

    companion object {
        /**
         * True once the last preview has been recycled; a slide back builds a new preview only then.
         */
        var previewViewRecycle = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindView must run first. contentView, which the next line resolves, is the first child
        // that bindView put in the content frame, and the listener watches its height.
        bindView()
        contentView.viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutListenerCreator(this)())
        initialize()
    }

    abstract fun bindView()
    abstract fun initialize()

    fun <T : ViewModel> viewModel(modelClass: Class<T>): T {
        return ViewModelProviders.of(this).get(modelClass)
    }

    val glide: GlideRequests by lazy { GlideApp.with(this) }

    private var loadingDialog: LoadingDialog? = null

    /**
     * A close callback lets the user close the panel; a second call while shown does nothing.
     */
    fun showLoading(closeCallback: (() -> Unit)? = null, delay: Boolean = true) {
        if (loadingDialog != null) return
        loadingDialog = LoadingDialog().apply {
            activity = this@Activity
            this.closeCallback = closeCallback
            this.delay = delay
            close.value = closeCallback != null
            show(supportFragmentManager, "loading")
        }
    }

    fun hideLoading() {
        loadingDialog?.dismissAllowingStateLoss()
        // Cleared so the next showLoading shows a new dialog. Allowing state loss lets this run
        // after the state is saved.
        loadingDialog = null
    }

    fun shiftKeyBoard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun hideKeyBoard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * The layout set by bindView, whose height changes tell the keyboard state.
     */
    val contentView: View by lazy { findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) }
    var initializeRootLayoutHeight = 0
    var rootLayoutHeight = -1
    var keyboardHeight = 0
    var showKeyBoard = false
    /**
     * Called with the layout height, the keyboard height and whether the keyboard is hidden.
     */
    val layoutListenerList = ArrayList<(Int, Int, Boolean) -> Unit>()

    /**
     * A picture of the activity below, drawn behind the content while it slides back.
     */
    class PreviewView(private val imageView: ImageView, private val bitmap: Bitmap, private val onRecycle: () -> Unit) {
        /**
         * Trails the content: a third of the width to the left at offset 0, in place at full width.
         */
        fun translationX(value: Float) {
            // With a 1080px bitmap this gives -360 at offset 0, -180 at 540 and 0 at 1080.
            imageView.translationX = (value - bitmap.width) / 3
        }

        fun recycle() {
            (imageView.parent as? ViewGroup)?.removeView(imageView)
            // The view comes out first so it never draws the recycled bitmap.
            bitmap.recycle()
            onRecycle()
        }
    }

    val slideBackContent: View by lazy { findViewById<View>(android.R.id.content)!! }
    var slideBackBackgroundView: View? = null
    var slideBackPreview: PreviewView? = null
    var slideBackSlidingAnimator = false
    var slideBackFinish = false
    private val slideBackAnimator by lazy { SlideBackAnimatorCreator(this)() }
    // x where a touch went down at the left edge, or -1 when the touch is no slide back
    private var slideBackDownX = -1f

    /**
     * Called with the content's offset on every step of a slide back.
     */
    open fun onSlideBack(offset: Float) {}

    /**
     * A touch from the left 20dp that moves right drags the content; released past a third of the
     * width it slides out and finishes, otherwise it slides back.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A down starts a slide back only within the left 20dp (60px at density 3), and not
            // while the last slide still runs.
            MotionEvent.ACTION_DOWN -> slideBackDownX = if (!slideBackSlidingAnimator && ev.x < 20.dp) ev.x else -1f
            MotionEvent.ACTION_MOVE -> if (slideBackDownX >= 0) {
                // Dragging left of the down point leaves the content at 0.
                val offset = Math.max(ev.x - slideBackDownX, 0f)
                if (slideBackBackgroundView == null) {
                    // Below the touch slop the event still goes to the children, so taps and
                    // scrolls work.
                    if (offset < ViewConfiguration.get(this).scaledTouchSlop) return super.dispatchTouchEvent(ev)
                    // Children get a cancel for the press they saw before the slide took over.
                    super.dispatchTouchEvent(MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL })
                    startSlideBack()
                }
                slideBackContent.translationX = offset
                slideBackBackgroundView?.translationX = offset
                slideBackPreview?.translationX(offset)
                onSlideBack(offset)
                return true
            }
            // A down at the edge that never passed the slop falls through to the children.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (slideBackDownX >= 0 && slideBackBackgroundView != null) {
                slideBackDownX = -1f
                val width = slideBackContent.width.toFloat()
                // Only a lift past a third of the width finishes, and a cancel always slides back.
                // At 1080px that means past 360.
                slideBackFinish = ev.actionMasked == MotionEvent.ACTION_UP && slideBackContent.translationX > width / 3
                slideBackAnimator.setFloatValues(slideBackContent.translationX, if (slideBackFinish) width else 0f)
                slideBackAnimator.duration = 300
                slideBackAnimator.start()
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Puts, behind the content, a picture of the activity below and over it a view with this
     * window's background that moves with the content.
     */
    private fun startSlideBack() {
        val decorView = window.decorView as ViewGroup
        slideBackBackgroundView = View(this).apply { background = decorView.background?.constantState?.newDrawable() }
        decorView.addView(slideBackBackgroundView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // getOrNull gives null for the first activity and for one not in the list.
        val below = App.ActivityList.getOrNull(App.ActivityList.indexOf(this) - 1)?.window?.decorView
        // createBitmap needs a positive size, so a view below that is not yet measured gives no
        // preview.
        if (previewViewRecycle && below != null && below.width > 0 && below.height > 0) {
            val bitmap = Bitmap.createBitmap(below.width, below.height, Bitmap.Config.ARGB_8888)
            below.draw(Canvas(bitmap))
            val imageView = ImageView(this).apply { setImageBitmap(bitmap) }
            // This also goes in at 0, so the picture sits below the background view. That view
            // moves with the content and uncovers the picture.
            decorView.addView(imageView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            slideBackPreview = PreviewView(imageView, bitmap, PreviewViewRecycle)
            // The flag lives in the companion, so it holds across all activities.
            previewViewRecycle = false
        }
    }

    var hidePageView: View? = null
    /**
     * Called with the hidden part of the hide page as a fraction of the app width.
     */
    var hidePageCallback: ((Float) -> Unit)? = null
    var hidePageShowCallback: ((Boolean) -> Unit)? = null
    var hidePageShow = true
    var hidePageLastShow = true
    var hidePageSlidingAnimator = false
    private val hidePageAnimator by lazy { HidePageAnimatorCreator(this)() }

    /**
     * Slides hidePageView back in place (show) or out to the right by the app width; ignored while
     * a slide runs.
     */
    fun hidePage(show: Boolean) {
        val view = hidePageView ?: return
        if (hidePageSlidingAnimator) return
        hidePageShow = show
        // Starts from where the page is now (-scrollX) and ends at 0 or at the app width.
        hidePageAnimator.setFloatValues(-view.scrollX.toFloat(), if (show) 0f else getAppWidth(this).toFloat())
        hidePageAnimator.duration = 300
        hidePageAnimator.start()
    }

    /**
     * Permission requests are made through the activity, so their results are handed on to its
     * fragments.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the picture if the activity goes while a preview is still held.
        slideBackPreview?.recycle()
    }
}
