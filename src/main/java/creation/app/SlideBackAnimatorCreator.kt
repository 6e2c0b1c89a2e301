/*
 * Builds a decelerating animator whose frames slide the content, background and preview together,
 * and whose end either finishes the activity or removes the slide-back views.
 */
package creation.app

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

internal class SlideBackAnimatorCreator(val activity: Activity) : () -> ValueAnimator {

    override fun invoke(): ValueAnimator = ValueAnimator().apply {
        interpolator = DecelerateInterpolator()
        addUpdateListener(SlideBackAnimatorUpdateListener(this, this@SlideBackAnimatorCreator))
        addListener(SlideBackAnimatorEndListener(this@SlideBackAnimatorCreator))
    }

}
