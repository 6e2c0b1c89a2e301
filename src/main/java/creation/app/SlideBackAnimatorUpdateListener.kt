/*
 * On each frame, shifts the content, the background view and the preview by the same offset,
 * skipping any that are absent, then passes the offset to the activity's onSlideBack.
 */
package creation.app

import android.animation.ValueAnimator

internal class SlideBackAnimatorUpdateListener(
    private val valueAnimator: ValueAnimator,
    private val owner: SlideBackAnimatorCreator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        owner.activity.slideBackContent.translationX = value
        owner.activity.slideBackBackgroundView?.translationX = value
        owner.activity.slideBackPreview?.translationX(value)
        owner.activity.onSlideBack(value)
    }
}
