/*
 * Parcelable record of one image file's name, size, date and location, so it can be passed between
 * Android components.
 */
package creation.utils

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageInfo(

    var name: String,

    var size: Long,

    var date: Long,

    var directoryName: String,

    var path: String,

    var directoryPath: String

) : Parcelable
