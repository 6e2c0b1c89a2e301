package creation.utils

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 视频信息
 */
@Parcelize
data class VideoInfo(
    var name: String,
    var size: Long,
    var duration: Long,
    var type: String,
    var date: Long,
    var directoryName: String,
    var path: String,
    var directoryPath: String
) : Parcelable
