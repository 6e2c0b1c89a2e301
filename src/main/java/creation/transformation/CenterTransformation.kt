/*
 * Glide bitmap transformation that centre-crops to a fixed width and height when both are
 * positive, and otherwise to the output size Glide requests. The no-argument constructor passes -1
 * for both sizes, so it always follows the requested size.
 */
package creation.transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

class CenterTransformation(val width: Int, val height: Int) :
    BitmapTransformation() {

    constructor() : this(-1, -1)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        if (width > 0 && height > 0) {
            // For example, CenterTransformation(200, 100) crops to 200x100 whatever outWidth and
            // outHeight are.
            TransformationUtils.centerCrop(pool, toTransform, width, height)
        } else {
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        }

    /**
     * Equality, hash and disk key come from the class id, width and height, so only instances
     * of the same size share cache entries.
     */
    override fun equals(other: Any?) = other is CenterTransformation && other.width == width && other.height == height
    override fun hashCode() = (id.hashCode() * 31 + width) * 31 + height
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idByteArray)
        // Writes eight bytes after the class id: width, then height, as big-endian ints. This
        // keeps the disk key in step with the fields that equals compares.
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array())
    }

    companion object {
        private var id = "creation.transformation.CenterTransformation"
        private val idByteArray = id.toByteArray(Key.CHARSET)
    }
}
