/*
 * Converts dp to pixels using the system density, and reads the app's display width in pixels.
 */
package creation.utils

import android.content.Context
import android.content.res.Resources

/**
 * dp转px, 按屏幕密度四舍五入; 例如密度3.0时 5.dp 为 15
 */
val Int.dp: Int
    @JvmName("dp") get() = getDp(this)

@JvmName("toDp")
fun Int.getDp() = getDp(this)

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 5 gives 13.75 + 0.5 =
 * 14.25, which becomes 14.
 */
fun getDp(value: Int) = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * 获取App显示宽度(px)
 */
fun getAppWidth(context: Context) = context.resources.displayMetrics.widthPixels
