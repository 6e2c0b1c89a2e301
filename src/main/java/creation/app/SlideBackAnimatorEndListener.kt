/*
 * Flags the slide-back animation as running from its start. On end, if slideBackFinish is set, it
 * finishes the activity with no exit transition. Otherwise it detaches the background view and
 * recycles the preview, dropping both references so the page stays open.
 */
package creation.app

import android.animation.Animator
import android.view.ViewGroup
import htaerb.library.creation.R

class SlideBackAnimatorEndListener internal constructor(
    private val owner: SlideBackAnimatorCreator
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        owner.activity.slideBackSlidingAnimator = true
    }

    override fun onAnimationEnd(animation: Animator) {
        owner.activity.slideBackSlidingAnimator = false
        when {
            owner.activity.slideBackFinish -> {
                owner.activity.finish()
                owner.activity.overridePendingTransition(R.anim.creation_no_anim, R.anim.creation_no_anim)
            }
            else                            -> {
                // The background view is removed only when its parent is a ViewGroup; in every
                // case the reference is then cleared.
                owner.activity.slideBackBackgroundView?.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                }
                owner.activity.slideBackBackgroundView = null
                owner.activity.slideBackPreview?.recycle()
                owner.activity.slideBackPreview = null
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
