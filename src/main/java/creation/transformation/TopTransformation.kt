package creation.transformation

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class TopTransformation(val width: Int, val height: Int) : BitmapTransformation() {

    /**
     * Scales by the larger of the two side ratios, so the target is covered, and keeps the
     * top-left region of the source.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scale = Math.max(width.toFloat() / toTransform.width, height.toFloat() / toTransform.height)
        // These are target sizes in source pixels. For example, target 100x200 on a 400x1000
        // source gives scale 0.25 and a 400x800 source region, producing 100x200. With the larger
        // ratio that region always fits in the source.
        val scaleWidth = (width / scale).toInt()
        val scaleHeight = (height / scale).toInt()
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        return Bitmap.createBitmap(
            toTransform,
            0,
            0,
            scaleWidth,
            scaleHeight,
            matrix,
            true
        )
    }

    /**
     * Equality and cache key include width and height.
     */
    override fun equals(other: Any?) = other is TopTransformation && other.width == width && other.height == height
    override fun hashCode() = (id.hashCode() * 31 + width) * 31 + height

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idByteArray)
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array())
    }

    companion object {
        private var id = "creation.transformation.TopTransformation"
        private val idByteArray = id.toByteArray(Key.CHARSET)
    }
}
