/*
 * Checks getImagePath and getVideoPath against a content provider registered under the media
 * authority. Provider returns only the projected columns, and only rows whose extension matches
 * the table: jpg for image URIs, mp4 for video. It records each sort order in the shared
 * sortOrders list. gone.jpg never exists on disk, so the expected lists show rows with missing
 * files skipped. Each result is also written to a Parcel and read back.
 */
package creation.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The media lists: getImagePath / getVideoPath with ImageInfo / VideoInfo (Parcelable). */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    /** The media store's image and video tables; each row's file lies under the cache dir or is gone. */
    class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): MatrixCursor {
            sortOrders += o
            val dir = RuntimeEnvironment.getApplication().cacheDir.path
            return MatrixCursor(p).apply {
                for ((i, name) in listOf("DCIM/a.jpg", "gone.jpg", "Movies/b.mp4").withIndex()) {
                    val values = mapOf("_data" to "$dir/$name", "_size" to 100L + i, "date_modified" to 7L * i,
                        "duration" to 5000L, "mime_type" to "video/mp4")
                    // Values are picked by projection name, so a requested column not in the map
                    // comes back null.
                    if (name.endsWith(if ("video" in uri.path!!) "mp4" else "jpg")) addRow(p!!.map { values[it] })
                }
            }
        }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object { val sortOrders = mutableListOf<String?>() }

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Reading from position 0 after writing builds a new object, so the equality checks below
     * cover the parcelled fields.
     */
    private fun <T : Parcelable> T.throughParcel(): T = Parcel.obtain().run {
        writeParcelable(this@throughParcel, 0)
        setDataPosition(0)
        readParcelable<T>(javaClass.classLoader)!!.also { recycle() }
    }

    @Test
    fun mediaListsSkipMissingFiles() {
        assertEquals(0, context.getVideoPath(true).size)
        Robolectric.setupContentProvider(Provider::class.java, "media")
        val dir = context.cacheDir.path
        for (name in listOf("DCIM/a.jpg", "Movies/b.mp4")) File(dir, name).apply { parentFile!!.mkdirs() }.writeText("x")
        sortOrders.clear()
        val images = context.getImagePath(true)
        // 100 and 0 are row 0's _size and 7 × 0; the video row at index 2 gives 102 and 14.
        assertEquals(listOf(ImageInfo("a.jpg", 100, 0, "DCIM", "$dir/DCIM/a.jpg", "$dir/DCIM")), images.map { it.throughParcel() })
        val videos = context.getVideoPath(false)
        assertEquals(listOf(VideoInfo("b.mp4", 102, 5000, "video/mp4", 14, "Movies", "$dir/Movies/b.mp4", "$dir/Movies")),
            videos.map { it.throughParcel() })
        context.getImagePath(false)
        context.getVideoPath(true)
        // true is expected to sort by date_added DESC, and false to pass no order.
        assertEquals(listOf("date_added DESC", null, null, "date_added DESC"), sortOrders)
        File(dir, "DCIM/a.jpg").delete()
        assertEquals(0, context.getImagePath(true).size)
    }
}
