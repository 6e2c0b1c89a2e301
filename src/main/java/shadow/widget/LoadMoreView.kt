/*
 * Footer for a creation.widget.RecyclerView that shows a spinning icon while more items load and a
 * tap-to-retry message after a failed load. onLoad shows the spinner and hides the message.
 * onComplete stops the spinner and, on failure, shows the message, wired to run onLoad and the
 * list's loadMoreListener again. The load flag carries the in-progress state from these callbacks
 * to onAttachedToWindow. Both children start invisible, so the footer is blank until the first
 * load.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import creation.utils.getDp
import creation.widget.RecyclerView
import shadow.R

class LoadMoreView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs), RecyclerView.RecyclerViewLoadMore {
    private val loadingImageView: ImageView
    private val errorTextView: TextView
    /**
     * Pivot at 12dp is the centre of the 24dp icon, so it spins in place; repeatCount INFINITE repeats
     * forever.
     */
    private val rotateAnimation = RotateAnimation(0f, 360f, getDp(12).toFloat(), getDp(12).toFloat()).apply { //动画
        duration = 1200
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    /**
     * True from a load start on a non-empty list until onComplete, and read on re-attach to decide
     * whether to spin again.
     */
    private var load = false

    constructor(context: Context) : this(context, null)

    init {
        loadingImageView = ImageView(context).apply {
            // addView must come before the layoutParams cast below, because the view has no params
            // until it is added and the cast would fail on null.
            addView(this, getDp(24), getDp(24))
            setImageResource(R.drawable.ic_loading)
            visibility = View.INVISIBLE
            (layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        }
        errorTextView = TextView(context).apply {
            addView(this, ViewGroup.LayoutParams.MATCH_PARENT, getDp(60))
            gravity = Gravity.CENTER
            textSize = 15f
            setTextColor(0xff555555.toInt())
            text = "加载失败，点我重试"
            visibility = View.INVISIBLE
        }
    }

    // 开始加载
    override fun onLoad(recyclerView: RecyclerView) {
        // Only a list with at least one item gets a spinner, so an empty list leaves the footer
        // unchanged; the !! throws if no adapter is set.
        if (recyclerView.innerAdapter!!.itemCount > 0) {
            load = true
            loadingImageView.visibility = View.VISIBLE
            loadingImageView.startAnimation(rotateAnimation)
            errorTextView.visibility = View.INVISIBLE
        }
    }

    // 加载完成
    override fun onComplete(recyclerView: RecyclerView, success: Boolean) {
        load = false
        loadingImageView.apply {
            visibility = View.INVISIBLE
            clearAnimation()
        }
        if (success) {
            errorTextView.visibility = View.INVISIBLE
        } else {
            errorTextView.apply {
                visibility = View.VISIBLE
                // Each failure installs a fresh listener; a tap first shows the spinner, then asks
                // for the next page, and if loadMoreListener is null only the spinner appears.
                setOnClickListener {
                    onLoad(recyclerView)
                    recyclerView.loadMoreListener?.invoke(recyclerView)
                }
            }
        }
    }

    override fun onAttachedToWindow() { //View加入Window
        super.onAttachedToWindow()
        // Restarts the spin when a footer that was detached mid-load comes back, since load is
        // still true until onComplete.
        if (load) loadingImageView.startAnimation(rotateAnimation)
    }

}
