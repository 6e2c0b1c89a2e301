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
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) {
            return ctx as T
        }
        ctx = ctx.baseContext
    }

    throw IllegalStateException("The MediaRouteButton's Context is not an Activity.")
}

/**
 * Open url
 */
fun Context.openUrl(url:String){
    val ctx = this@openUrl.toActivity<Activity>()
    try{
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(when{
            url.indexOf("http://") == 0 -> url
            url.indexOf("https://") == 0 -> url
            else -> "http://$url"
        })))
    }catch ( e: Exception){
        e.printStackTrace()
    }
}
