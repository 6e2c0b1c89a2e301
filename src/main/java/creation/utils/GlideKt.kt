/*
 * Loads a Glide request into an image view only when the view's context resolves to an activity
 * that is not yet destroyed; any exception is printed and the load is dropped.
 */
package creation.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import creation.app.Activity
import creation.app.GlideRequest


fun GlideRequest<Drawable>.intoView(view: ImageView) {

    view.context?.apply {
        try {
            if (!toActivity<Activity>().isDestroyed)
                into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
