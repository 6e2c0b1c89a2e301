/*
 * Shows the dialog after sending ACTION_CANCEL to the last activity's content view, so a press
 * still in progress there is cancelled; with no activity it only shows.
 */
package creation.utils

import android.support.v7.app.AlertDialog
import android.view.MotionEvent
import android.widget.FrameLayout
import creation.app.App

/**
 * 显示AlertDialog并中断之前的屏幕按压事件
 */
fun AlertDialog.Builder.showAndCancelTouchEvent(){
    val activity = App.lastActivity()

    if(activity != null){
        activity.window.decorView
                .findViewById<FrameLayout>(android.R.id.content)
                .dispatchTouchEvent(
                        MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL,0f,0f,0)
                )
    }

    show()
}
