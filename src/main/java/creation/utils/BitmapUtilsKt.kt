/*
 * Adds Bitmap, Drawable and camera-frame extensions. They encode bitmaps as JPEG bytes or files,
 * rotate them, wrap them in a centered ImageSpan, and turn NV21 preview data into bitmaps. rotate
 * and toByteArray are shared by the other helpers here.
 */
@file:JvmName("BitmapUtilsKt")

package creation.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.text.style.ImageSpan

import creation.text.CenterAlignImageSpan

import java.io.ByteArrayOutputStream

fun Bitmap.toByteArray(): ByteArray {
    val stream = ByteArrayOutputStream()
    // Full-quality JPEG, so any alpha channel is dropped.
    this.compress(Bitmap.CompressFormat.JPEG, 100, stream)
    return stream.toByteArray()
}

fun Bitmap.writeFile(path: String) {
    Utils.writeFile(path, toByteArray())
}

fun Bitmap.centerAlignImageSpan(context: Context): ImageSpan {
    return CenterAlignImageSpan(context, this)
}

fun Bitmap.rotate(degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.setRotate(degrees)
    // Filtering smooths rotations that are not multiples of 90; the result is a new bitmap, and
    // for 90 or 270 degrees its width and height are swapped.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun Drawable.centerAlignImageSpan(): ImageSpan {
    return CenterAlignImageSpan(this)
}

/**
 * Assumes this array is an NV21 frame sized to the camera's current preview size. A null rect
 * encodes the whole frame, and any failure is printed and yields null.
 */
fun ByteArray.yuvToBitmap(camera: Camera, rect: Rect?): Bitmap? {
    try {
        val parameters = camera.parameters
        val previewSize = parameters.previewSize
        val image = YuvImage(this, ImageFormat.NV21, previewSize.width, previewSize.height, null)
        val stream = ByteArrayOutputStream()
        image.compressToJpeg(rect?:Rect(0, 0, previewSize.width, previewSize.height), 90, stream)
        val bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size())
        stream.close()
        return bitmap
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun ByteArray.yuvToBitmap(camera: Camera): Bitmap? {
    return this.yuvToBitmap(camera, null)
}
