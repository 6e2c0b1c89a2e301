/*
 * Builds a decelerating animator whose frames scroll the hide page view and whose start and end
 * events update the activity's hide-page state.
 */
package creation.app

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

internal class HidePageAnimatorCreator(val activity: Activity) : () -> ValueAnimator {

    override fun invoke(): ValueAnimator = ValueAnimator().apply {
        interpolator = DecelerateInterpolator()
        addUpdateListener(HidePageAnimatorUpdateListener(this, this@HidePageAnimatorCreator))
        addListener(HidePageAnimatorListener(this@HidePageAnimatorCreator))
    }

}
