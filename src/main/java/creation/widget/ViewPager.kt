/*
 * A support ViewPager whose swiping can be switched off with swipe, and which never shows an
 * overscroll glow. While swipe is false, touches are neither intercepted nor consumed, and
 * setCurrentItem jumps without animation.
 */
package creation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ViewPager : android.support.v4.view.ViewPager {
  var swipe = true

  init {
    overScrollMode = View.OVER_SCROLL_NEVER
  }

  constructor (context: Context, attrs: AttributeSet? = null) : super(context, attrs)

  constructor (context: Context) : this(context, null)

  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    if (!swipe) return false
    try {
      return super.onInterceptTouchEvent(ev)
    } catch (e: Exception) {
      e.printStackTrace()
      return false
    }
  }

  override fun onTouchEvent(ev: MotionEvent?): Boolean {
    if (!swipe) return false
    return super.onTouchEvent(ev)
  }

  override fun setCurrentItem(item: Int) {
    if (!swipe) {
      super.setCurrentItem(item, false)
    } else {
      super.setCurrentItem(item)
    }
  }
}
