/*
 * Kotlin extension helpers for Android views. The shape builders create GradientDrawable and
 * ShapeDrawable backgrounds, and the View.setDrawable overloads pass them on to the single
 * overload that assigns background. Other helpers walk view trees, search up the parent chain for
 * a data binding, throttle clicks, switch visibility and style a TextView as a red badge that can
 * be dragged away. makeId is the only function that shares state: one atomic counter used by every
 * caller.
 */
package creation.utils

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.ArcShape
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import creation.app.Activity
import creation.widget.RedView

import java.util.concurrent.atomic.AtomicInteger

/**获取圆角shape*/
fun getDrawable(radius: FloatArray, color: Int): GradientDrawable {
    val shape = GradientDrawable()
    shape.setStroke(0, 0)
    shape.setColor(color)
    // radius needs at least four values, ordered top-left, top-right, bottom-right and
    // bottom-left; each value is repeated as the x and y radius because cornerRadii takes eight
    // values.
    shape.cornerRadii = floatArrayOf(
            radius[0], radius[0],          //左上角的圆角半径
            radius[1], radius[1],          //右上角的圆角半径
            radius[2], radius[2],          //右下角的圆角半径
            radius[3], radius[3]           //左下角的圆角半径
    )
    // mutate() gives this drawable its own state, so later changes to it do not reach other
    // drawables that share the same constant state.
    shape.mutate()
    return shape
}

/**
 * Equal corners: a radius of 8f becomes [8, 8, 8, 8].
 */
fun getDrawable(radius: Float, color: Int) = getDrawable(floatArrayOf(radius, radius, radius, radius), color)

/**获取带边框shape*/
fun getDrawable(width: Int, radius: Float, backgroundColor: Int, strokeColor: Int): GradientDrawable {
    val shape = GradientDrawable()
    shape.setStroke(width, strokeColor)
    shape.setColor(backgroundColor)
    shape.cornerRadius = radius
    return shape
}

fun getStrokeDrawable(width: Int, radius: Float, color: Int): GradientDrawable {
    val shape = GradientDrawable()
    shape.setStroke(width, color)
    // The fill is transparent, so only the border is drawn.
    shape.setColor(Color.TRANSPARENT)
    shape.cornerRadius = radius
    return shape
}

/**获取定义扇形shape*/
fun getArcDrawable(start: Int, end: Int, color: Int): ShapeDrawable {
    // ArcShape takes a start angle and a sweep angle in degrees, so the second argument is used as
    // the sweep; the arc is filled, not outlined.
    return ShapeDrawable(ArcShape(start.toFloat(), end.toFloat())).also {
        it.paint.color = color
        it.paint.style = Paint.Style.FILL
    }
}

/**获取颜色*/
fun Context.color(id: Int) = ContextCompat.getColor(this, id)

/**获取尺寸*/
fun Context.dimension(id: Int) = resources.getDimensionPixelOffset(id)

/**
 * Shared counter for makeId; it starts at 1 so that 0 is never handed out.
 */
private val nextGeneratedId = AtomicInteger(1)

/**生成id*/
fun View.makeId() {
    var result: Int
    var newValue: Int
    // Compare-and-set loop: it reads the counter, computes the next value and retries if another
    // thread changed the counter in between, so callers running at the same time get different
    // ids. When the counter holds 0x00FFFFFF, this view takes that id and the counter wraps back
    // to 1.
    do {
        result = nextGeneratedId.get()
        newValue = result + 1
        if (newValue > 0x00FFFFFF) {
            newValue = 1
        }
    } while (!nextGeneratedId.compareAndSet(result, newValue))
    id = result
}

/**圆角和描边*/
fun View.setDrawable(width: Int, radius: Float, backgroundColor: Int, strokeColor: Int) {
    setDrawable(getDrawable(width, radius, backgroundColor, strokeColor))
}

fun View.setDrawable(radius: FloatArray, color: Int) {
    setDrawable(getDrawable(radius, color))
}

/**四边圆角*/
fun View.setDrawable(radius: Float, color: Int) {
    setDrawable(getDrawable(radius, color))
}

/**设置drawable*/
fun View.setDrawable(drawable: Drawable) {
    background = drawable
}

/**设置描边drawable*/
fun View.setStrokeDrawable(width: Int, radius: Float, color: Int) {
    setDrawable(getStrokeDrawable(width, radius, color))
}

/**设置扇形drawable*/
fun View.setArcDrawable(start: Int, end: Int, color: Int) {
    setDrawable(getArcDrawable(start, end, color))
}

/**设置默认,失能,点击按钮drawable*/
fun View.setStateListDrawable(enabled: Drawable, pressed: Drawable, disabled: Drawable) {
    setDrawable(StateListDrawable().also {
        // StateListDrawable uses the first state set that matches, so disabled comes first and
        // pressed-and-enabled comes before plain enabled; put enabled first and it would also
        // match pressed views.
        it.addState(intArrayOf(-android.R.attr.state_enabled), disabled)
        it.addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), pressed)
        it.addState(intArrayOf(android.R.attr.state_enabled), enabled)
    })
}

/**获取指定view下所有子view*/
val View.childList get() = getChildList(false)

fun View.getChildList(addRoot: Boolean): List<View> {
    val result = ArrayList<View>()
    if (addRoot) result += this
    when (this) {
        is ViewGroup -> {
            for (index in 0 until childCount) {
                // Nested ViewGroups are searched with addRoot false, so the result holds only the
                // leaf views of the subtree and leaves out the ViewGroups between them.
                when (val view = getChildAt(index)) {
                    is ViewGroup -> result.addAll(view.getChildList(false))
                    else -> result += view
                }
            }
        }
    }
    return result
}

/**获取指定view下所有子view,含其中的ViewGroup(不含view本身)*/
@JvmName("getChildListOf")
fun getChildList(view: View): List<View> = when (view) {
    is ViewGroup -> (0 until view.childCount).flatMap { listOf(view.getChildAt(it)) + getChildList(view.getChildAt(it)) }
    else -> emptyList()
}

fun <T : ViewDataBinding> View.dataBinding(): T? {
    // If this view has no binding, the search moves to the parent view recursively; it returns
    // null once the parent is not a View.
    val dataBinding = DataBindingUtil.getBinding<T>(this)
    return when (dataBinding) {
        null -> when (val parent = parent as? View) {
            null -> null
            else -> parent.dataBinding<T>()
        }
        else -> dataBinding
    }
}

/**点击时隐藏页面键盘*/
fun View.touchHideKeyBoard() {
    val activity = context as? Activity
    // Hides the keyboard on each ACTION_DOWN and returns false, so the touch is not consumed and
    // still reaches click handling; nothing happens if the context is not a creation.app.Activity.
    setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activity?.hideKeyBoard()
            }
        }
        false
    }
}

/**@param [timeInterval]:点击间隔毫秒数*/
fun View.setOnClickListener(timeInterval: Int, onClickListener: (View) -> Unit) {
    // lastTime is kept in this closure, so each listener has its own throttle, and starting at 0
    // lets the first click through. With timeInterval 500, a click 300 ms after an accepted one is
    // dropped, and one 600 ms after it passes.
    var lastTime = 0L
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastTime >= timeInterval) {
            lastTime = currentTimeMillis
            onClickListener(it)
        }
    }
}

/**设置默认点击背景*/
fun View.setSelectableItemBackground() {
    // The TypedArray is recycled once the drawable is read.
    val attrs = this.context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
    background = attrs.getDrawable(0)
    attrs.recycle()
}

/**设置显示与隐藏*/
fun View.show(show: Boolean) = when (show) {
    true -> show()
    else -> hide()
}

fun View.show() {
    // visibility is written only when it changes; hide uses GONE, so the view also gives up its
    // layout space.
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.hide() {
    if (visibility != View.GONE) visibility = View.GONE
}

/**设置edit_text最大输入长度*/
fun EditText.setMaxLengthFilter(maxLength: Int, hint: () -> Unit) {
    // Replaces all existing input filters with a single MaxLengthFilter.
    filters = arrayOf(MaxLengthFilter(maxLength, hint))
}

/**设置text_view显示红点*/
fun TextView.setRed(text: String, textColor: Int, redColor: Int, radius: Float) {
    setText(text)
    setTextColor(textColor)
    // The text size in pixels equals the badge radius.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, radius)
    gravity = Gravity.CENTER
    setDrawable(radius, redColor)
    // The view must already have layout params, because they are changed in place and then applied
    // by requestLayout.
    layoutParams.let {
        it.width = when {
            // Text longer than three characters widens the badge: radius 10 with text "12345"
            // gives (0.4*10*2+10).toInt()*2 = 36; three or fewer characters give a circle 20 wide.
            text.length > 3 -> (0.4f * radius * (text.length - 3) + radius).toInt() * 2
            else -> radius.toInt() * 2
        }
        it.height = (radius * 2).toInt()
    }
    requestLayout()
}

/**设置text_view点击后,从控件处消失*/
fun TextView.setRed(text: String, textColor: Int, redColor: Int, radius: Float, disappear: () -> Unit) {
    setRed(text, textColor, redColor, radius)
    // The listener gets the same text, colors and radius; onReset makes this view visible again,
    // and onDisappear calls disappear after the base handling.
    setOnTouchListener(object : RedView.RedViewListener(this.context, this, text, textColor, redColor, radius) {
        override fun onReset() {
            super.onReset()
            this@setRed.visibility = View.VISIBLE
        }

        override fun onDisappear(dragCenter: PointF) {
            super.onDisappear(dragCenter)
            disappear()
        }
    })
}

/**通过DataBinding加载布局并返回根view*/
fun ViewGroup.inflate(layoutId: Int): View {
    // attachToRoot is false: this group supplies layout params, but the inflated root is not added
    // to it.
    return DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutId, this, false).root
}
