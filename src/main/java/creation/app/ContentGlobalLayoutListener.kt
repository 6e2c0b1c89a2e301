/*
 * Tracks the soft keyboard through layout passes. Each pass measures the content view's usable
 * height and keeps the largest height seen as the keyboard-free baseline. When the height changes,
 * it stores the new height, the keyboard height and the shown flag on the activity, then notifies
 * every registered listener.
 */
package creation.app

import android.view.ViewGroup
import android.view.ViewTreeObserver

internal class ContentGlobalLayoutListener(
    private val owner: OnGlobalLayoutListenerCreator
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        var height = owner.activity.contentView.height
        // Leave out the bottom padding reserved for system windows
        if ((owner.activity.contentView as ViewGroup).fitsSystemWindows) {
            height -= owner.activity.contentView.paddingBottom
        }
        // The largest height seen is taken as the height without keyboard
        if (height > owner.activity.initializeRootLayoutHeight) {
            owner.activity.initializeRootLayoutHeight = height
        }
        // A value of -1 means there was no earlier pass, so the first height is only recorded; an
        // unchanged height returns without notifying anyone.
        when (owner.activity.rootLayoutHeight) {
            -1 -> owner.activity.rootLayoutHeight = height
            height                             -> return
            else                            -> {
                owner.activity.rootLayoutHeight = height
                if (owner.activity.rootLayoutHeight < owner.activity.initializeRootLayoutHeight) {
                    // For example, a baseline of 1800 and a current height of 1100 give 700; when
                    // the height is back at the baseline, the earlier keyboard height is kept.
                    owner.activity.keyboardHeight = owner.activity.initializeRootLayoutHeight - owner.activity.rootLayoutHeight
                }
                val keyBoardHidden = owner.activity.rootLayoutHeight == owner.activity.initializeRootLayoutHeight
                owner.activity.showKeyBoard = !keyBoardHidden
                try {
                    owner.activity.layoutListenerList.forEach {
                        it(owner.activity.rootLayoutHeight, owner.activity.keyboardHeight, keyBoardHidden)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
