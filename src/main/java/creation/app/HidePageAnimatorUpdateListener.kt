/*
 * On each frame, sets the hide page view's scrollX to the negated offset and reports the offset as
 * a fraction of the app width, so 540 of 1080 gives 0.5.
 */
package creation.app

import android.animation.ValueAnimator
import creation.utils.getAppWidth

internal class HidePageAnimatorUpdateListener(
    private val valueAnimator: ValueAnimator,
    private val owner: HidePageAnimatorCreator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        owner.activity.hidePageView?.let {
            it.scrollX = -(value.toInt())
        }
        owner.activity.hidePageCallback?.invoke(value / getAppWidth(owner.activity))
    }

}
