/*
 * Draws an image span vertically centred in its text line. getSize rewrites the line's font
 * metrics around the drawable's height and returns the drawable's right bound as the width. draw
 * then shifts the canvas so the image sits midway between the line's top and bottom. Both get the
 * drawable through getCachedDrawable, and when there is none, draw paints nothing and getSize
 * returns 0.
 */
package creation.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import creation.utils.getDp
import java.lang.ref.WeakReference

class CenterAlignImageSpan : ImageSpan {

    private var weakReferenceDrawable: WeakReference<Drawable>? = null

    constructor(drawable: Drawable) : super(drawable)
    constructor(context: Context, bitmap: Bitmap) : super(context, bitmap, 0)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Offset example: top 10, bottom 50 and a drawable bounds bottom of 20 give 10 + (40 - 20)
        // / 2 = 20. save and restore keep this translation from affecting later drawing on the
        // same canvas.
        getCachedDrawable()?.let { drawable ->
            canvas.save()
            // 图片在行内垂直居中，首行再下移 1dp
            canvas.translate(
                x,
                (top + (bottom - top - drawable.bounds.bottom) / 2 + if (top == 0) getDp(1) else 0).toFloat()
            )
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        getCachedDrawable()?.let { drawable ->
            val rect = drawable.bounds
            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.bottom - fmPaint.top
                val drHeight = rect.bottom - rect.top
                val centerY = fontHeight / 4
                val halfDrHeight = drHeight / 2
                // Centres the image on a point fontHeight / 4 above the baseline. For example,
                // font height 40 and drawable height 30 give centerY 10 and half-height 15, so
                // ascent and top become -25 and descent and bottom become 5.
                val top = -(halfDrHeight + centerY)
                fm.ascent = top
                fm.top = top
                fm.bottom = halfDrHeight - centerY
                fm.descent = halfDrHeight - centerY
            }
            return rect.right
        }
        return 0
    }

    private fun getCachedDrawable(): Drawable? {
        // Falls back to getDrawable() when the weak reference is unset or its drawable has been
        // cleared.
        var drawable: Drawable? = weakReferenceDrawable?.get()
        if (drawable == null) {
            drawable = WeakReference(getDrawable()).get()
        }
        return drawable
    }
}
