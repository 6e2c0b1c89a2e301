/*
 * Loads a drawable by resource id, calling the theme-taking overload from Lollipop on and the
 * older one before it.
 */
package creation.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * 获取圖片(+兼容性)
 * @param id Int
 * @return Drawable
 */
fun Context.drawable(id: Int): Drawable {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) resources.getDrawable(id)
            else resources.getDrawable(id, null)
}
