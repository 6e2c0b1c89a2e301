/*
 * Builds an A to Z plus "#" index bar for jumping through a list, with a large letter bubble in
 * the centre. The layout holds an inner view that draws the entries down its height and turns a
 * touch in its rightmost 32dp into an entry by its y position. Each new selection updates the
 * bubble text, shows the bubble and tells indexChangedListener. Lifting or cancelling the touch
 * hides the bubble again.
 */
package creation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import android.widget.TextView
import creation.app.Activity
import creation.utils.getDp
import creation.utils.setDrawable

class IndexView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val textView: TextView

    /**
     * Receives the selected entry's text each time a selection is made.
     */
    var indexChangedListener: ((text: String) -> Unit)? = null

    init {
        addView(_IndexView(context, this), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // A rounded, grey, translucent bubble that stays hidden until a selection is made.
        textView = TextView(context).apply {
            gravity = Gravity.CENTER
            setDrawable(getDp(5).toFloat(), 0xc8666666.toInt())
            setTextColor(0xffffffff.toInt())
            textSize = 48f
            visibility = View.GONE
        }

        // The 80dp bubble is centred in the whole layout.
        addView(textView, getDp(80), getDp(80)).apply {
            val layoutParams = textView.layoutParams as LayoutParams
            layoutParams.addRule(CENTER_IN_PARENT, TRUE)
        }

        setPadding(0, getDp(10), 0, getDp(10))
    }

    private class _IndexView(context: Context, val indexView: IndexView) : View(context, null) {
        private val touchRect = RectF()

        private val touchSlop: Int
        private var isBeingDragged = false
        private var activePointerId = MotionEvent.INVALID_POINTER_ID
        private var downY = 0f
        /**
         * Position of the current entry in texts; -1 means nothing is selected.
         */
        private var index = -1

        private var drawX = 0f
        private var drawHeight = 0f
        private var textHeight = 0f

        private val texts = ArrayList<String>()
        private val paint = Paint()

        init {
            paint.isAntiAlias = true
            paint.textAlign = Paint.Align.CENTER
            paint.color = 0xff333333.toInt()

            var i = 'A'.toInt()
            while (i <= 'Z'.toInt()) {
                texts.add(i.toChar().toString())
                ++i
            }

            texts.add("#")

            touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            for (i in 0 until texts.size) {
                canvas.save()
                // Each entry takes one slot of textHeight, with its baseline 70% of the way down.
                // Example: with a textHeight of 20, entry 0 sits at 14 and entry 1 at 34.
                canvas.drawText(texts[i], drawX, textHeight * (i + 0.7f), paint)
                canvas.restore()
            }
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)

            // Entries are centred 12dp in from the right edge, which is inside the 32dp touch
            // strip.
            drawX = (w - getDp(12)).toFloat()
            drawHeight = (h - paddingTop - paddingBottom).toFloat()
            textHeight = drawHeight / texts.size

            // The text is 60% of a slot tall: a draw height of 540 over 27 entries gives 20px
            // slots and 12px text.
            paint.textSize = drawHeight * 0.6f / texts.size
            // The touch strip is the rightmost 32dp across the full height.
            touchRect[(w - getDp(32)).toFloat(), 0f, w.toFloat()] = h.toFloat()
        }

        override fun onTouchEvent(ev: MotionEvent): Boolean {

            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    ((context as? Activity))?.hideKeyBoard()

                    activePointerId = ev.getPointerId(0)
                    isBeingDragged = false
                    val y = getY(ev, activePointerId)
                    // Returning false on down turns down this gesture, so this view gets none of
                    // its later events.
                    if (y == -1f) {
                        return false
                    }

                    if (!touchRect.contains(ev.x, ev.y)) {
                        return false
                    }
                    downY = y

                    // The y offset is scaled onto the entries. Example: a draw height of 540 and
                    // an offset of 130 give 130 / 540 × 27 = 6.5, which becomes 6, the entry "G".
                    // Down selects at once, without touchSlop, and tells the listener even if the
                    // entry is unchanged.
                    val i = ((ev.y - paddingTop) / drawHeight * texts.size).toInt()

                    if (i in 0 until texts.size) {
                        index = i
                        val s = texts[i]
                        indexView.textView.text = s
                        if (indexView.textView.visibility != View.VISIBLE) {
                            indexView.textView.visibility = View.VISIBLE
                        }
                        indexView.indexChangedListener?.invoke(s)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (activePointerId == MotionEvent.INVALID_POINTER_ID) return false

                    val y = getY(ev, activePointerId)
                    if (y == -1f) {
                        return false
                    }
                    // A move only changes the selection once the finger has gone past touchSlop.
                    // After that the listener only fires when the entry under the finger changes.
                    if (Math.abs(y - downY) > touchSlop && !isBeingDragged) {
                        isBeingDragged = true
                    }
                    if (isBeingDragged) {

                        val i = ((y - paddingTop) / drawHeight * texts.size).toInt()
                        if (index != i && i in texts.indices) {
                            index = i
                            val s = texts[i]
                            indexView.textView.text = s
                            if (indexView.textView.visibility != View.VISIBLE) {
                                indexView.textView.visibility = View.VISIBLE
                            }
                            indexView.indexChangedListener?.invoke(s)
                        }

                        invalidate()
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    isBeingDragged = false
                    // Clears the active pointer and the selection, so the next gesture starts
                    // fresh and the bubble is hidden.
                    activePointerId = MotionEvent.INVALID_POINTER_ID

                    index = -1
                    indexView.textView.visibility = View.GONE
                    invalidate()

                    return false
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    val pointerIndex = ev.actionIndex
                    if (ev.getPointerId(pointerIndex) == activePointerId) {
                        // When the tracked pointer lifts, tracking moves to the other pointer:
                        // index 1 if index 0 lifted, otherwise index 0.
                        activePointerId = ev.getPointerId(if (pointerIndex == 0) 1 else 0)
                    }
                }
            }
            return true
        }

        private fun getY(motionEvent: MotionEvent, activePointerId: Int): Float {
            val pointerIndex = motionEvent.findPointerIndex(activePointerId)
            // -1 stands for a pointer that is no longer in the event, and the callers drop the
            // event when they see it.
            return if (pointerIndex < 0) -1f else motionEvent.getY(pointerIndex)
        }
    }
}
