/*
 * Glide bitmap transformation that rounds the corners with the given radius when it is positive.
 * Otherwise it crops the bitmap to a circle fitted to the output size Glide requests. The
 * no-argument constructor passes -1, which selects the circle crop.
 */
package creation.transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

class CircleTransformation(val radius: Int) : BitmapTransformation() {

    constructor() : this(-1)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        if (radius > 0) {
            TransformationUtils.roundedCorners(pool, toTransform, radius)
        } else {
            TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        }

    /**
     * Equality, hash and disk key include radius, so only instances of the same radius share a
     * cache entry.
     */
    override fun equals(other: Any?) = other is CircleTransformation && other.radius == radius
    override fun hashCode() = id.hashCode() * 31 + radius
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idByteArray)
        // Writes four bytes after the class id holding radius as a big-endian int. Radii of 0 and
        // -1 both produce a circle crop, yet they still give different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    companion object {
        private var id = "creation.transformation.CircleTransformation"
        private val idByteArray = id.toByteArray(Key.CHARSET)
    }
}
