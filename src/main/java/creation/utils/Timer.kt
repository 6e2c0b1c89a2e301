/*
 * Runs a callback after a delay, once or repeatedly, using a ValueAnimator of zero duration whose
 * startDelay is the wait, and running the callback when the animation ends. A repeating timer
 * restarts the same animator from its end listener, with startDelay set to the period.
 */
package creation.utils

import android.animation.Animator
import android.animation.ValueAnimator

/**
 * 定时器
 *
 * private val timer = Timer {
 *   //to do something...
 * }
 *
 * timer.start(2000,1000)
 */
class Timer(val run:() -> Unit) {
    private val animator = ValueAnimator.ofInt(0, 1)
    internal var period = -1L
    internal var isCancel = false

    init {
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Animator.cancel reports onAnimationEnd after onAnimationCancel, so this check
                // keeps a cancelled timer from firing.
                if (isCancel) return
                try {
                    run.invoke()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // start(2000, 1000) runs at about 2000 ms, then about 1000 ms after each run ends;
                // the one-shot start sets period to -1, which skips the restart.
                if (period > 0) {
                    animator.startDelay = period
                    animator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                isCancel = true
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * 一次性定时器
     */
    fun start(delay: Long) {
        animator.cancel()
        // Reset after cancel(), since cancelling a running animator sets isCancel through
        // onAnimationCancel and would block the new run.
        isCancel = false
        animator.startDelay = delay
        animator.duration = 0
        period = -1
        animator.start()
    }

    /**
     * 循环定时器
     *
     * delay:首次执行延迟时间
     *
     * period:执行周期
     */
    fun start(delay: Long, period: Long) {
        animator.cancel()
        isCancel = false
        animator.startDelay = delay
        animator.duration = 0
        this.period = period
        animator.start()
    }

    /**
     * 取消定时器
     */
    fun cancel(){
        isCancel = true
        animator.cancel()
    }
}
