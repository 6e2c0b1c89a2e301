/*
 * Queries the media store for external images and turns each row that still points at an existing
 * file into an ImageInfo. The list keeps the cursor's order.
 */
package creation.utils

import android.content.Context
import android.provider.MediaStore
import java.io.File


/**
 * When desc is true, the newest added images come first. Otherwise the provider's default order is
 * kept.
 */
fun Context.getImagePath(desc: Boolean): ArrayList<ImageInfo> {

    val images = ArrayList<ImageInfo>()

    val cursor = contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED
        ),
        null,
        null,
        if (desc) "${MediaStore.Images.Media.DATE_ADDED} DESC" else null
    )


    while (cursor.moveToNext()) {

        val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))

        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))

        // The stored date is the modification time, even though sorting uses the date added.
        val date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED))

        // For example, /a/b/c.jpg gives directoryPath /a/b, directoryName b and name c.jpg.
        val directoryPath = File(path).parent

        // Rows whose file fails Utils.isFile are skipped, so the result can be shorter than the
        // cursor.
        if (!Utils.isFile(path)) continue

        val name = File(path).name

        val directoryName = File(directoryPath).name

        images.add(
            ImageInfo(
                name,
                size,
                date,
                directoryName,
                path,
                directoryPath
            )
        )

    }

    cursor.close()

    return images
}
