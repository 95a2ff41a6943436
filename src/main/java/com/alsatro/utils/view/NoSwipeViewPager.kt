/*
 * Keeps a ViewPager from paging in response to the user. It never intercepts or consumes touches,
 * and it drops key-down events for the left and right D-pad keys and Tab before the pager's own
 * key handling sees them.
 */
package com.alsatro.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager(context: Context, attributeSet: AttributeSet?) :
    ViewPager(context, attributeSet) {

    private val suppressedNavigationKeyCodes by lazy { defaultSuppressedKeyCodes() }

    /**
     * Never intercepting means a drag is never taken over from children for paging, so children
     * still receive their touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    /**
     * Returning false leaves touches on the pager itself unhandled, so a swipe there never scrolls
     * pages.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_DOWN is dropped. Key-up and other keys still reach ViewPager's handling.
        if (event.shouldSuppressKeyEvent) return false
        return super.dispatchKeyEvent(event)
    }

    private val KeyEvent?.shouldSuppressKeyEvent: Boolean
        get() = this != null && this.action == KeyEvent.ACTION_DOWN && suppressedNavigationKeyCodes.contains(this.keyCode)

    private fun defaultSuppressedKeyCodes(): List<Int> = listOf(
        KeyEvent.KEYCODE_DPAD_LEFT,
        KeyEvent.KEYCODE_DPAD_RIGHT,
        KeyEvent.KEYCODE_TAB,
    )
}
