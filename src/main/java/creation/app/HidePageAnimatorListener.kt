/*
 * Flags the hide-page animation as running while it plays. On end it clears the flag and calls the
 * show callback only if the shown state differs from the last one reported, then records the
 * current state.
 */
package creation.app

import android.animation.Animator

class HidePageAnimatorListener internal constructor(
    private val owner: HidePageAnimatorCreator
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        owner.activity.hidePageSlidingAnimator = true
    }

    override fun onAnimationEnd(animation: Animator) {
        owner.activity.hidePageSlidingAnimator = false
        if (owner.activity.hidePageLastShow != owner.activity.hidePageShow) {
            owner.activity.hidePageShowCallback?.invoke(owner.activity.hidePageShow)
        }
        owner.activity.hidePageLastShow = owner.activity.hidePageShow
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
