/*
 * Places children left to right and wraps them into rows, like a flow layout. onMeasure computes
 * each child's top-left corner into xList and yList, and onLayout only reads those lists, so
 * positions come from the last measure pass. A row wraps when the next child would cross maxWidth
 * minus the end padding, or when maxColumn children already fill it; maxRows of -1 means no row
 * limit. The view always reports maxWidth as its width, so that property must be set before
 * measuring.
 */
package creation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class AutoLineLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Gap in pixels added after each child in a row; a new row starts back at paddingStart.
     */
    var horizontalSpace = 0f

    var verticalSpace = 0f

    var maxWidth: Int = 0

    /**
     * One entry per positioned child, in child order; children cut off by maxRows get no entry.
     */
    private val xList: ArrayList<Float> = arrayListOf()

    private val yList: ArrayList<Float> = arrayListOf()

    var maxRows: Int = -1
    var maxColumn: Int = -1

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        for (i in 0 until childCount) {

            val child = getChildAt(i)

            val width = child.measuredWidth

            val height = child.measuredHeight

            // Children past maxRows have no measured position
            if (i >= xList.size || i >= yList.size) {
                continue
            }

            val x = xList[i].toInt()

            val y = yList[i].toInt()

            child.layout(x, y, x + width, y + height)

        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var x = paddingStart.toFloat()

        var y = paddingTop.toFloat()

        var height = 0

        var row = 0

        var childRight = 0f

        var column = 0

        xList.clear()

        yList.clear()

        var i = 0
        while (i < childCount) {

            //判断行数
            if (maxRows != -1 && row == maxRows) {
                break
            }

            val child = getChildAt(i)

            // measure(0, 0) passes UNSPECIFIED specs, so each child takes its preferred size and
            // ignores this view's width.
            child.measure(0, 0)

            val width = child.measuredWidth

            val childHeight = child.measuredHeight

            childRight = x + width

            // Wraps only when the child overflows and is not first in its row (x > paddingStart),
            // so one too-wide child still gets its own row. With maxColumn = 3 the fourth child
            // starts a new row.
            if (childRight + paddingEnd > maxWidth && x > paddingStart || column == maxColumn) {

                row += 1

                // The child that would open row number maxRows gets no position, and the check at
                // the loop top then ends the loop. For example, maxRows = 2 keeps rows 0 and 1
                // only.
                if (maxRows != -1 && row == maxRows) {
                    i++
                    continue
                }

                x = paddingStart.toFloat()

                // At this point height still holds the tallest child of the row just closed.
                y += height + verticalSpace

                if (i + 1 != childCount) {
                    height = 0
                    column = 0
                } else {
                    column = 0
                }

            }

            column ++

            if (childHeight > height) {
                // Row height is the tallest child placed in the current row.
                height = childHeight
            }

            xList.add(x)

            yList.add(y)

            x += width + horizontalSpace

            i++

        }

        while (xList.size > childCount) {
            removeView(getChildAt(childCount - 1))
        }

        // The height is the last row's top plus its tallest child plus the bottom padding;
        // widthMeasureSpec is ignored.
        setMeasuredDimension(maxWidth, (y + height + paddingBottom).toInt())

    }

}
