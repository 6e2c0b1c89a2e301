/*
 * Reads EXIF rotation and shrinks photos into smaller JPEG files. compress first reads only the
 * image bounds, then picks a power-like sample factor from the aspect ratio and long side. It
 * decodes at that factor and turns the pixels by getDegrees. It then writes quality-75 JPEG bytes
 * to the target path. Rotation uses the Bitmap.rotate extension, and every intermediate bitmap is
 * recycled as soon as it is replaced.
 */
package creation.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.media.ExifInterface

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {
    /**
     * Returns 0 when the file is absent, unreadable or tagged with any orientation other than the
     * three rotations, so mirrored EXIF values are not corrected.
     */
    fun getDegrees(path: String): Int {
        var result = 0
        if(!Utils.isExist(path)) return result
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> result = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> result = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> result = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> result = 270
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return result
    }
    /**
     * 压缩图片
     */
    @Throws(IOException::class)
    fun compress(path: String, toPath: String) {
        val bmOptions = BitmapFactory.Options()
        // This first decode only fills outWidth and outHeight; it returns no bitmap, so bitmap
        // stays unusable until the second decode.
        bmOptions.inJustDecodeBounds = true
        bmOptions.inSampleSize = 1

        var bitmap = BitmapFactory.decodeFile(path, bmOptions)
        // Picks the decode divisor from the width/height ratio: near-square images (ratio above
        // 0.5625) step by size bands, 16:9-like ones divide by 1280, and very long ones scale
        // further; e.g. 4000x3000 has ratio 0.75 and a long side of 4000, giving 2.
        val inSampleSize = fun(imageWidth: Int, imageHeight: Int): Int {
            val longSide = 1280.0
            val longSideThreshold = 1664
            var tempWidth = imageWidth.toDouble()
            var tempHeight = imageHeight.toDouble()
            // Odd dimensions are rounded up to even before the ratio is taken, e.g. 1279x720 is
            // treated as 1280x720.
            if (imageWidth % 2 == 1){
                tempWidth += 1
            }
            if (imageHeight % 2 == 1){
                tempHeight += 1
            }
            val longSideValue = Math.max(tempWidth, tempHeight).toInt()
            val shortSide = Math.min(tempWidth, tempHeight)
            val scale: Float = shortSide.toFloat() / longSideValue
            val sampleSize: Int
            if (scale <= 1 && scale > 0.5625) {
                if (longSideValue >= longSideThreshold) {
                    if (longSideValue < 4990){
                        sampleSize = 2
                    } else if (longSideValue in 4990..10240) {
                        sampleSize = 4
                    } else {
                        // one step per 1280px of the long side, at least 1
                        val size = (longSideValue / longSide).toInt()
                        sampleSize = if (size != 0) size else 1
                    }
                } else {
                    sampleSize = 1
                }
            } else if (scale <= 0.5625 && scale > 0.5) {
                val size = (longSideValue / longSide).toInt()
                sampleSize = if (size != 0) size else 1
            } else {
                // For ratios at or below 0.5 the long side is compared with 1280 divided by the
                // ratio, e.g. 4000x1000: 4000/5120 is 0.78, ceil gives 1.
                sampleSize = kotlin.math.ceil(longSideValue / (longSide / scale)).toInt()
            }
            return sampleSize
        }

        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize(bmOptions.outWidth, bmOptions.outHeight)

        // A missing or undecodable file fails as an IOException.
        bitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException("cannot decode $path")
        // Decoding ignores the EXIF tag, and the JPEG written below carries none, so the pixels
        // themselves are turned upright here.
        val degrees = getDegrees(path)
        if (degrees != 0){
            val result = bitmap.rotate(degrees = degrees.toFloat())
            // The unrotated source is freed once the rotated copy exists, keeping only one full
            // bitmap alive.
            bitmap.recycle()
            bitmap = result
        }
        // The whole compressed JPEG is held in memory before toPath is opened.
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream)
        bitmap.recycle()
        // Overwrites toPath; the file is closed even if write throws.
        FileOutputStream(File(toPath)).use { fout ->
            fout.write(stream.toByteArray())
            fout.flush()
        }
        stream.close()
    }
}
