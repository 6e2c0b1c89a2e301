/*
 * Supplies the activity's content layout listener, which works through this creator's activity.
 */
package creation.app

import android.view.ViewTreeObserver

internal class OnGlobalLayoutListenerCreator(val activity: Activity) : () -> ViewTreeObserver.OnGlobalLayoutListener {

    override fun invoke(): ViewTreeObserver.OnGlobalLayoutListener = ContentGlobalLayoutListener(this)

}
