/*
 * Checks the library's bitmap helpers under Robolectric. It covers BitmapUtils.compress and
 * getDegrees on real JPEG files, the Top, Circle and Center Glide transformations, Bitmap.rotate,
 * and the centerAlignImageSpan extensions. jpeg writes a plain image with ImageIO and can set its
 * EXIF orientation. compress runs the helper into a second temporary file and reads the output
 * size back with ImageIO.
 */
package creation.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.support.media.ExifInterface
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import creation.transformation.CenterTransformation
import creation.transformation.CircleTransformation
import creation.transformation.TopTransformation
import org.junit.Assert.assertEquals
import java.awt.image.BufferedImage
import java.io.File
import java.security.MessageDigest
import javax.imageio.ImageIO
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Image compression and rotation, Glide transformations, CenterAlignImageSpan. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapUtilsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun jpeg(width: Int, height: Int, orientation: Int? = null): String {
        val path = folder.newFile().path
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", File(path))
        orientation?.let { ExifInterface(path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$it"); saveAttributes() } }
        return path
    }

    /** Read outside Android: native decodeFile needs java.io opened to Robolectric, so the compress runs use legacy graphics. */
    private fun size(path: String) = ImageIO.read(File(path)).run { listOf(width, height) }

    private fun compress(width: Int, height: Int, orientation: Int? = null): List<Int> {
        val to = folder.newFile().path
        BitmapUtils.compress(jpeg(width, height, orientation), to)
        return size(to)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun compressHalvesLargePhotoAndTurnsItUpright() {
        // 1700×1200 has a long side above 1664, so it is halved, and rotate-90 swaps the output to
        // 600×850.
        assertEquals(listOf(850, 600), compress(1700, 1200))
        assertEquals(listOf(600, 850), compress(1700, 1200, ExifInterface.ORIENTATION_ROTATE_90))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun compressSampleSizeRules() {
        assertEquals(listOf(1600, 1200), compress(1600, 1200)) // long side under 1664 keeps full size
        assertEquals(listOf(1300, 700), compress(2600, 1400)) // 0.5 < ratio <= 9:16: long side / 1280
        assertEquals(listOf(2000, 400), compress(2000, 400)) // elongated: ceil(2000 / (1280 / 0.2)) = 1
        assertEquals(180, BitmapUtils.getDegrees(jpeg(10, 10, ExifInterface.ORIENTATION_ROTATE_180)))
        // Only rotation tags give degrees; a flip, like a missing file, gives 0.
        assertEquals(0, BitmapUtils.getDegrees(jpeg(10, 10, ExifInterface.ORIENTATION_FLIP_HORIZONTAL)))
        assertEquals(0, BitmapUtils.getDegrees(folder.root.path + "/missing.jpg"))
    }

    @Test
    fun transformations() {
        val context = RuntimeEnvironment.getApplication()
        fun BitmapTransformation.on(bitmap: Bitmap, width: Int, height: Int) =
            transform(context, BitmapResource.obtain(bitmap, BitmapPoolAdapter())!!, width, height).get()
        val source = Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            // The top half is red and the bottom half blue, so a pixel's colour shows which half
            // of the source it came from.
            for (y in 500 until 1000) for (x in 0 until 400) setPixel(x, y, Color.BLUE)
        }
        // The expected colours fit a width scale of 100/400 = 0.25 with the top rows kept: result
        // row 100 is source row 400 (red) and row 150 is source row 600 (blue).
        val top = TopTransformation(100, 200).on(source, 100, 200)
        assertEquals(listOf(100, 200), listOf(top.width, top.height))
        assertEquals(Color.RED, top.getPixel(50, 100))
        assertEquals(Color.BLUE, top.getPixel(50, 150))
        // the scale covers both target sides, so any target keeps a region that fits the source
        val wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        assertEquals(listOf(listOf(40, 80), listOf(50, 20), listOf(50, 20)),
            listOf(wide to listOf(40, 80), wide to listOf(50, 20), source to listOf(50, 20))
                .map { (bitmap, size) -> TopTransformation(size[0], size[1]).on(bitmap, size[0], size[1]).run { listOf(width, height) } })

        val circle = CircleTransformation().on(source, 50, 50)
        // The circle leaves its corner transparent; with the argument 20 the bitmap keeps the
        // source size 400×1000 and still has a transparent corner.
        assertEquals(listOf(50, 50, 0), listOf(circle.width, circle.height, Color.alpha(circle.getPixel(0, 0))))
        val rounded = CircleTransformation(20).on(source, 50, 50)
        assertEquals(listOf(400, 1000, 0), listOf(rounded.width, rounded.height, Color.alpha(rounded.getPixel(0, 0))))

        // The constructor's 40×40, not the requested 10×10, sets the output here: pixel (20, 39)
        // exists and comes from the blue half.
        assertEquals(Color.BLUE, CenterTransformation(40, 40).on(source, 10, 10).getPixel(20, 39))
        assertEquals(listOf(10, 10), CenterTransformation().on(source, 10, 10).run { listOf(width, height) })
        // parameters count in equality and in the cache keys
        fun key(transformation: BitmapTransformation) =
            MessageDigest.getInstance("SHA-256").also { transformation.updateDiskCacheKey(it) }.digest().toList()
        // Each triple holds two equal transformations and one with another parameter; key hashes
        // what updateDiskCacheKey writes.
        for ((one, same, other) in listOf(Triple(CircleTransformation(10), CircleTransformation(10), CircleTransformation(99)),
                Triple(TopTransformation(40, 80), TopTransformation(40, 80), TopTransformation(80, 40)),
                Triple(CenterTransformation(40, 80), CenterTransformation(40, 80), CenterTransformation(40, 40)))) {
            assertEquals(listOf(same, same.hashCode(), key(same)), listOf(one, one.hashCode(), key(one)))
            assertEquals(listOf(false, false), listOf(one == other, key(one) == key(other)))
        }
        val rotated = source.rotate(90f)
        // Rotating by 90 swaps width and height and brings the blue bottom-left corner to the
        // top-left.
        assertEquals(listOf(1000, 400, Color.BLUE), listOf(rotated.width, rotated.height, rotated.getPixel(0, 0)))
    }

    @Test
    fun centerAlignImageSpanCentresOnText() {
        val span = ColorDrawable(Color.RED).apply { setBounds(0, 0, 30, 30) }.centerAlignImageSpan()
        val paint = Paint().apply { textSize = 40f }
        val fm = Paint.FontMetricsInt()
        assertEquals(30, span.getSize(paint, "a", 0, 1, fm))
        // The expected ascent and descent are 15 (half the 30-pixel drawable) shifted by a quarter
        // of the font's top-to-bottom height.
        val quarter = (paint.fontMetricsInt.bottom - paint.fontMetricsInt.top) / 4
        assertEquals(listOf(-(15 + quarter), 15 - quarter), listOf(fm.ascent, fm.descent))
        val bitmapSpan = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).centerAlignImageSpan(RuntimeEnvironment.getApplication())
        // The bitmap span's size is the bitmap's width, 12.
        assertEquals(12, bitmapSpan.getSize(paint, "a", 0, 1, null))
    }
}
