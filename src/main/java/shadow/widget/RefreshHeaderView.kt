/*
 * Pull-to-refresh header for creation.widget.RefreshLayout, built as a centred 50dp row with an
 * icon and a text. onPrepare and onReset show the up arrow turned -180 degrees. onScroll flips the
 * arrow and text each time the pull crosses 100%. onRefresh swaps in a spinning loading icon and
 * clears isReset, which stops onScroll from flipping anything until onReset. onComplete hides the
 * icon and shows the result text, and the retention methods give how long that text stays, in what
 * appear to be milliseconds.
 */
package shadow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import creation.utils.getDp
import creation.widget.RefreshLayout
import shadow.R

class RefreshHeaderView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet), RefreshLayout.RefreshLayoutHeader {
    /**
     * Whether the current pull is past the threshold, so the text and arrow change once per
     * crossing rather than on every scroll event.
     */
    private var attain = false
    /**
     * False from onRefresh until onReset, which blocks the arrow flips in onScroll while the
     * loading icon is shown.
     */
    private var isReset = true

    private val linearLayout: LinearLayout
    private val imageView: ImageView
    private val textView: TextView

    private val rotateAnimation = RotateAnimation(0f, 360f, getDp(16).toFloat(), getDp(16).toFloat()).apply { //动画
        duration = 1200
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            this@RefreshHeaderView.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, getDp(50))
        }
        imageView = ImageView(context).apply {
            visibility = View.GONE
            linearLayout.addView(this, getDp(32), getDp(32))
        }
        textView = TextView(context).apply {
            setTextColor(0xff666666.toInt())
            linearLayout.addView(this)
        }
    }

    /**
     * The header's own height is the trigger distance, and four times it is the pull limit: a
     * height of 150px gives 150 and 600.
     */
    override fun refreshHeight() = height

    override fun maxSwipeHeight() = height * 4

    override fun onPrepare() {
        imageView.apply {
            visibility = View.VISIBLE
            setPadding(0, 0, 0, 0)
            setImageResource(R.drawable.ic_arrow_up)
            rotation = -180f
        }
        textView.text = "下拉可以刷新"
    }

    override fun onRefresh() {
        imageView.apply {
            visibility = View.VISIBLE
            // The 4dp padding on each side draws the loading icon at 24dp inside the 32dp box,
            // while the 16dp pivot stays at the box centre.
            setPadding(getDp(4), getDp(4), getDp(4), getDp(4))
            setImageResource(R.drawable.ic_loading)
            startAnimation(rotateAnimation)
        }
        textView.text = "正在刷新数据中..."
        isReset = false
    }

    override fun onReset() {
        // Stops any spin left from onRefresh before the arrow is restored.
        imageView.clearAnimation()
        imageView.apply {
            visibility = View.VISIBLE
            setPadding(0, 0, 0, 0)
            setImageResource(R.drawable.ic_arrow_up)
            rotation = -180f
        }
        textView.text = "下拉可以刷新"
        isReset = true
    }

    override fun onComplete(success: Boolean) {
        imageView.clearAnimation()
        // With the icon GONE, the result text is centred alone in the row until onPrepare or
        // onReset shows the icon again.
        imageView.visibility = View.GONE
        if (success) {
            textView.text = "刷新完成"
        } else {
            textView.text = "刷新失败"
        }
    }

    override fun onScroll(distance: Int, percent: Float, refreshing: Boolean) { // 设置箭头动画
        if (!refreshing && isReset) {
            // A pull going from percent 0.8 to 1.05 sets attain and turns the arrow to 0; dropping
            // back to 0.9 turns it to -180 again.
            if (percent >= 1f && !attain) {
                attain = true
                textView.text = "松开立即刷新"
                imageView.animate().rotation(0f).start()
            } else if (percent < 1f && attain) {
                attain = false
                textView.text = "下拉可以刷新"
                imageView.animate().rotation(-180f).start()
            }
        }
    }

    /**
     * A failure message is held for 400 against 200 for success.
     */
    override fun failingRetention(): Long { // 刷新失败需要停留时间
        return 400L
    }

    override fun succeedRetention(): Long { // 刷新成功需要停留时间
        return 200L
    }
}
