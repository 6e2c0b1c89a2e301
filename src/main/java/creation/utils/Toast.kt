/*
 * Shows a short toast, cancelling the previous one so messages replace rather than queue; blank
 * text is ignored.
 */
package creation.utils

import android.widget.Toast
import creation.app.App

/**
 * 全局Toast
 */
private var toast: Toast? = null
fun toast(message: CharSequence) {
    if (message.isBlank()) return
    try {
        toast?.cancel()
        toast = Toast.makeText(App.Context, "", Toast.LENGTH_SHORT)
        toast?.setText(message)
        toast?.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
