package util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps the scrolling parents of a multi-line field from taking over its touches while the field
 * itself can scroll, so a long text scrolls inside the field; once the finger is lifted the
 * parents may intercept again. The touch is not consumed: the field still handles it.
 */
class TouchBlocker : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            val release = event.actionMasked == MotionEvent.ACTION_UP ||
                event.actionMasked == MotionEvent.ACTION_CANCEL
            view.parent?.requestDisallowInterceptTouchEvent(!release)
        }
        return false
    }
}
