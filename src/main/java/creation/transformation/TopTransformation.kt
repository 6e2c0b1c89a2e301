package creation.transformation

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class TopTransformation(val width: Int, val height: Int) : BitmapTransformation() {

    /**
     * Scales by the smaller target side and keeps the top-left region of the source.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scale = if (width < height) {
            width.toFloat() / toTransform.width
        } else {
            height.toFloat() / toTransform.height
        }
        // These are target sizes in source pixels. For example, target 100x200 on a 400-wide
        // source gives scale 0.25 and a 400x800 source region, producing 100x200. createBitmap
        // throws if the source is smaller than that region.
        val scaleWidth = (width / scale).toInt()
        val scaleHeight = (height / scale).toInt()
        val m = Matrix()
        m.setScale(scale, scale)
        return Bitmap.createBitmap(
            toTransform,
            0,
            0,
            scaleWidth,
            scaleHeight,
            m,
            true
        )
    }

    /**
     * Equality and cache key ignore width and height.
     */
    override fun equals(other: Any?) = other is TopTransformation
    override fun hashCode() = id.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idByteArray)
    }

    companion object {
        private var id = "creation.transformation.TopTransformation"
        private val idByteArray = id.toByteArray(Key.CHARSET)
    }
}
