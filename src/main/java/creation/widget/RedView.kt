/*
 * Draws a draggable badge and runs the gesture that drags it. RedViewListener builds one RedView
 * when it is created. On each press it attaches that RedView to the activity's decor view,
 * centered on the watched view, and hides the watched view. Each move shifts the RedView's
 * dragCenter by the finger's raw displacement and redraws it. On release the listener either
 * passes the final center to onDisappear or animates the center back and then calls onReset; both
 * open hooks remove the badge from its parent, so an override that skips super leaves it on
 * screen.
 */
package creation.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import creation.utils.toActivity

/**
 * 拖拽中的红点: 铺满窗口(decorView), 在dragCenter处画出红点和文字
 */
class RedView(context: Context,
              private val text: String,
              textColor: Int,
              redColor: Int,
              private val radius: Float) : View(context) {

    /**
     * Center of the badge in window coordinates, which match this full-window view's own. The
     * listener writes it and onDraw reads it, so a change shows only after invalidate.
     */
    val dragCenter = PointF()
    // Half the width of the badge it stands for; setRed widens badges with more than three characters.
    var halfWidth = radius

    /**
     * Reused on every draw so onDraw allocates nothing; only its bounds change.
     */
    private val rect = RectF()
    private val redPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = redColor }
    /**
     * Text size equals radius, half the badge height. Center alignment makes drawText treat its x
     * as the middle of the text.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = textColor
        it.textSize = radius
        it.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        // Pill shape spanning center ± halfWidth across and ± radius down. For example, radius 10
        // and halfWidth 15 at (100, 50) give (85, 40, 115, 60).
        rect.set(dragCenter.x - halfWidth, dragCenter.y - radius, dragCenter.x + halfWidth, dragCenter.y + radius)
        // Corner radii equal to the half height fully round the short ends, so when halfWidth
        // equals radius the badge is a circle.
        canvas.drawRoundRect(rect, radius, radius, redPaint)
        // ascent is negative and descent positive, so subtracting their mean centers the glyphs
        // vertically on dragCenter.y. For example, ascent -9 and descent 3 put the baseline at y +
        // 3.
        canvas.drawText(text, dragCenter.x, dragCenter.y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }

    /**
     * 按下时隐藏view, 在窗口上显示可拖拽的红点; 松开时离原位超过radius的5倍则onDisappear, 否则弹回原位后onReset
     */
    open class RedViewListener(private val context: Context,
                               private val view: View,
                               text: String,
                               textColor: Int,
                               redColor: Int,
                               private val radius: Float) : View.OnTouchListener {

        /**
         * One RedView serves every press; before being added to the decor view it is detached from
         * any earlier parent, so a repeated press never adds it twice.
         */
        private val redView = RedView(context, text, textColor, redColor, radius)
        /**
         * Center of the watched view at the press. Drag distance is measured from here, and the
         * spring-back ends here.
         */
        private val startCenter = PointF()
        /**
         * Raw screen point of the press. Moves are applied as differences from it, so screen and
         * window coordinates never need a common origin.
         */
        private val downPoint = PointF()

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    val location = IntArray(2)
                    view.getLocationInWindow(location)
                    // For example, a view at window position (200, 40) sized 30×20 gives a center
                    // of (215, 50).
                    startCenter.set(location[0] + view.width / 2f, location[1] + view.height / 2f)
                    downPoint.set(event.rawX, event.rawY)
                    // The badge takes the width of the view it stands in for; its height stays 2 ×
                    // radius.
                    redView.halfWidth = view.width / 2f
                    redView.dragCenter.set(startCenter)
                    (redView.parent as? ViewGroup)?.removeView(redView)
                    (context.toActivity<android.app.Activity>().window.decorView as ViewGroup)
                            .addView(redView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // INVISIBLE keeps the view's space, so surrounding layout does not shift
                    // during the drag.
                    view.visibility = View.INVISIBLE
                    // Keeps ancestors such as scrolling containers from intercepting the drag and
                    // canceling this gesture.
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // For example, with start (215, 50) and a press at raw (220, 300), a finger at
                    // (260, 280) moves the center to (255, 30).
                    redView.dragCenter.set(startCenter.x + event.rawX - downPoint.x, startCenter.y + event.rawY - downPoint.y)
                    redView.invalidate()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Copied because the spring-back below rewrites redView.dragCenter on each
                    // frame while it still needs the release point.
                    val dragCenter = PointF(redView.dragCenter.x, redView.dragCenter.y)
                    val distance = Math.hypot((dragCenter.x - startCenter.x).toDouble(), (dragCenter.y - startCenter.y).toDouble())
                    // Only a real ACTION_UP can dismiss, and a CANCEL always springs back. For
                    // example, with radius 10, a release 51 px away disappears but one 50 px away
                    // returns.
                    if (event.actionMasked == MotionEvent.ACTION_UP && distance > radius * 5) {
                        onDisappear(dragCenter)
                    } else {
                        // Springs back along the line to where it started, overshooting a little.
                        ValueAnimator.ofFloat(1f, 0f).apply {
                            duration = 200
                            // The overshoot drives the fraction below 0 near the end, so the badge
                            // passes startCenter slightly before settling on it.
                            interpolator = OvershootInterpolator()
                            addUpdateListener {
                                val fraction = it.animatedValue as Float
                                // Fraction 1 is the release point and 0 is startCenter; 0.5 places
                                // the badge midway along the line between them.
                                redView.dragCenter.set(startCenter.x + (dragCenter.x - startCenter.x) * fraction,
                                        startCenter.y + (dragCenter.y - startCenter.y) * fraction)
                                redView.invalidate()
                            }
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // onReset waits until the animation finishes, so the badge is
                                    // removed only once it is back in place.
                                    onReset()
                                }
                            })
                        }.start()
                    }
                }
            }
            // Consuming every event, starting with ACTION_DOWN, keeps the whole gesture coming to
            // this listener.
            return true
        }

        /**红点回到原位: 移除窗口上的红点*/
        open fun onReset() {
            (redView.parent as? ViewGroup)?.removeView(redView)
        }

        /**红点在dragCenter处消失: 移除窗口上的红点*/
        open fun onDisappear(dragCenter: PointF) {
            (redView.parent as? ViewGroup)?.removeView(redView)
        }
    }
}
