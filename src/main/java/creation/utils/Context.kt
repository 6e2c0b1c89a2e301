/*
 * Finds the Activity behind a Context and uses it to open URLs; openUrl depends on toActivity and
 * fails when no Activity is found.
 */
package creation.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri

/**
 * context to activity
 */
fun <T>Context.toActivity():T{
    var context = this
    // Unwraps baseContext links until an Activity is found; a chain that ends in a plain Context
    // throws below.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context as T
        }
        context = context.baseContext
    }

    throw IllegalStateException("The MediaRouteButton's Context is not an Activity.")
}

/**
 * Open url
 */
fun Context.openUrl(url:String){
    // This call is outside the try block, so its IllegalStateException reaches the caller.
    val activity = toActivity<Activity>()
    try{
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(when{
            url.indexOf("http://") == 0 -> url
            url.indexOf("https://") == 0 -> url
            else -> "http://$url"
        })))
    }catch ( e: Exception){
        e.printStackTrace()
    }
}
