/*
 * Shows a borderless loading dialog: a 100 dp translucent panel with a spinning icon and an
 * optional close button, all built in code. onCreateView sets up the window and the views at alpha
 * 0, and ties the close LiveData to the close button. The first onStart clears the dim, sizes the
 * panel and starts the fade-in timer. Every onStart restarts the spin, onStop clears it, and
 * onDestroyView cancels the timer. activity, closeCallback and delay must be set before the dialog
 * is shown.
 */
package creation.app

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import creation.utils.Timer
import creation.utils.dp
import creation.utils.liveData
import creation.utils.setDrawable
import creation.utils.show
import htaerb.library.creation.R

class LoadingDialog : DialogFragment() {
    @get:JvmName("getActivity_2")
    var activity: Activity? = null
    private lateinit var iconView: ImageView
    private lateinit var closeView: ImageView
    private lateinit var panel: RelativeLayout
    private lateinit var rotateAnimation: RotateAnimation
    /**
     * False until the first onStart finishes; it keeps the window and panel setup and the fade-in
     * to that first start.
     */
    private var started = false
    /**
     * Fades the panel in when it fires; cancelled in onDestroyView so it cannot touch panel after the
     * view is gone.
     */
    private val startTimer = Timer { panel.animate().alpha(1f).setDuration(500).start() }
    var closeCallback: (() -> Unit)? = null
    /**
     * True delays the fade-in by 500 ms after the first onStart; false starts it at once.
     */
    var delay = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
            // Swallow the back key so the dialog can't be dismissed with it
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            window?.setBackgroundDrawable(GradientDrawable().apply { setColor(Color.TRANSPARENT) })
        }
        panel = RelativeLayout(activity).apply {
            // Starts invisible; only startTimer makes it visible.
            alpha = 0f
            setDrawable(10.dp.toFloat(), 0x80000000.toInt())
        }
        iconView = ImageView(activity).apply {
            // addView with a size gives the icon RelativeLayout.LayoutParams, which the cast on
            // the next line relies on.
            panel.addView(this, 32.dp, 32.dp)
            (layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            setImageResource(R.drawable.creation_ic_loading)
        }
        closeView = ImageView(activity).apply {
            // Placed as a 16 dp button in the top end corner with a 5 dp top and right margin.
            panel.addView(this, 16.dp, 16.dp)
            (layoutParams as RelativeLayout.LayoutParams).run {
                addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                setMargins(0, 5.dp, 5.dp, 0)
            }
            setImageResource(R.drawable.creation_ic_loading_close)
            // The caller's callback runs first, then the host activity hides the loading dialog.
            setOnClickListener {
                closeCallback?.invoke()
                activity?.hideLoading()
            }
        }
        // Each value posted to close is passed to closeView.show; the !! means null must never be
        // posted.
        close.observe(this@LoadingDialog) { closeView.show(it!!) }
        // The pivot at 16 dp, 16 dp is the centre of the 32 dp icon; each turn takes 1200 ms at a
        // constant speed and repeats without end.
        rotateAnimation = RotateAnimation(0f, 360f, 16.dp.toFloat(), 16.dp.toFloat()).apply {
            duration = 1200
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        return panel
    }

    @SuppressLint("Recycle")
    override fun onStart() {
        super.onStart()
        // One-time setup guarded by started: later onStart calls after onStop only restart the spin,
        // not the fade-in.
        if (!started) {
            // A dim of 0 leaves the screen behind undarkened; the attributes are assigned back so
            // the window applies the change.
            dialog.window.attributes.run {
                dimAmount = 0f
                dialog.window.attributes = this
            }
            panel.apply {
                // Sized here rather than in onCreateView because the panel only has layout params
                // once the dialog has made it its content view.
                layoutParams.run {
                    width = 100.dp
                    height = 100.dp
                }
                alpha = 0f
                requestLayout()
            }
            // For example, with delay true the panel begins its 500 ms fade 500 ms after the first
            // start, so it is fully visible after about 1 second.
            startTimer.start(if (delay) 500L else 0L)
        }
        started = true
        // Restarted on every start because onStop clears it.
        iconView.startAnimation(rotateAnimation)
    }

    override fun onStop() {
        super.onStop()
        iconView.clearAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        startTimer.cancel()
    }

    /**
     * Starts as false; posting true or false later updates the close button through the observer
     * set in onCreateView.
     */
    val close: MutableLiveData<Boolean> = liveData(false)
}
