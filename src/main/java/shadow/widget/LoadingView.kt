/*
 * Shows one of three states in a centred vertical column by rebuilding its children on each call:
 * load adds a spinning icon, error adds a retry text that runs the given callback, and dataNull
 * adds one grey line per non-blank message. Each state method first calls hide, so only the latest
 * state's views remain, and calling hide alone leaves the view empty. A single rotation animation
 * is reused for every load.
 */
package shadow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import creation.utils.getChildList
import creation.utils.getDp
import shadow.R

/**
 * 可显示加载中、数据请求错误和数据为空三种状态
 */
class LoadingView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Pivot 16dp is the centre of the 32dp icon created in load, so it turns in place.
     */
    private val rotateAnimation = RotateAnimation(0f, 360f, getDp(16).toFloat(), getDp(16).toFloat()).apply { //动画
        duration = 1200
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun hide() {
        if (childCount > 0) {
            // The spinning icon's animation is cleared before the children are dropped, so the
            // removed view no longer holds the shared rotation.
            getChildList(this).forEach { it.clearAnimation() }
            removeAllViews()
        }
    }

    fun load() {
        hide()
        val img = ImageView(context).apply {
            addView(this, getDp(32), getDp(32))
            setImageResource(R.drawable.ic_loading)
        }
        img.startAnimation(rotateAnimation)
    }

    fun error(click: () -> Unit) {
        hide()
        TextView(context).apply {
            addView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_HORIZONTAL
            textSize = 16.5f
            setTextColor(0xff555555.toInt())
            text = "加载失败，点我重试"
            setOnClickListener { click() }
        }
    }

    fun dataNull(msg: String = "暂无信息") {
        // Wraps the single message in an array; with no argument the default line is shown.
        dataNull(arrayOf(msg))
    }

    fun dataNull(msg: Array<String>) {
        hide()
        for (line in msg) {
            // Blank lines are skipped, so an array of only blank strings leaves the view as empty
            // as hide does.
            if (line.isNotBlank()) TextView(context).apply {
                addView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_HORIZONTAL
                textSize = 15f
                setTextColor(0xff999999.toInt())
                text = line
            }
        }
    }

    companion object {
        const val Type_Hide = 0
        const val Type_Load = 1
        const val Type_Null = 3
        const val Type_Error = 4
    }
}
