/*
 * A TabLayout whose tabs cannot be tapped: it takes every touch from its tab views and then leaves
 * the touch unhandled. It also hides itself and its children from accessibility services.
 */
package com.alsatro.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.R
import com.google.android.material.tabs.TabLayout

class NoTouchTabLayout : TabLayout {
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
    }

    /**
     * This is the constructor used for XML inflation. It defaults the style to Material's tabStyle
     * attribute.
     */
    constructor(context: Context, attributeSet: AttributeSet?) :
            this(context, attributeSet, R.attr.tabStyle)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercepting every event sends it to onTouchEvent below instead of to the tab views.
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
