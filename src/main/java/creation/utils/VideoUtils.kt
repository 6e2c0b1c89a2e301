/*
 * Queries the MediaStore external video table and turns each row into a VideoInfo, keeping only
 * rows whose DATA path passes Utils.isFile. The desc flag only affects ordering: true sorts by
 * newest added first, false leaves the provider's default order.
 */
package creation.utils

import android.content.Context
import android.provider.MediaStore
import java.io.File

fun Context.getVideoPath(desc: Boolean): ArrayList<VideoInfo> {
    val result = ArrayList<VideoInfo>()

    // Five columns are projected and there is no selection, so every external video row comes
    // back; sorting uses DATE_ADDED while the stored date comes from DATE_MODIFIED.
    val cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DATE_MODIFIED),
            null, null,
            if (desc) "${MediaStore.Video.Media.DATE_ADDED} DESC" else null)

    when (cursor) {
        // A null cursor gives an empty list.
        null -> return result
        else -> {
            while (cursor.moveToNext()) {
                val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))
                val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                val mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE))
                val dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED))

                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                val directoryPath = File(path).parent

                if (!Utils.isFile(path)) continue
                val name = File(path).name


                // For a path such as /sdcard/Movies/a.mp4, directoryPath is /sdcard/Movies and
                // directoryName is Movies.
                val directoryName = File(directoryPath).name

                result += VideoInfo(
                        name = name,
                        size = size,
                        duration = duration,
                        type = mimeType,
                        date = dateModified,
                        directoryName = directoryName,
                        path = path,
                        directoryPath = directoryPath
                )
            }
            // The cursor is closed only once the loop ends, just before the list is returned.
            cursor.close()
            return result
        }
    }
}
