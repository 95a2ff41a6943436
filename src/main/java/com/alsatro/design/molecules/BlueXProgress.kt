/*
 * Inflates the progress layout into this FrameLayout at construction and raises it by the
 * progress_elevation dimension, so it draws above lower siblings.
 */
package com.alsatro.design.molecules

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.dimen as ResDimen
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * Progress element inflated from its layout.
 */
public class BlueXProgress(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * XML inflation constructor; a defStyleAttr of 0 means no default style attribute.
     */
    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.progress, this, true)
        elevation = context.resources.getDimension(ResDimen.progress_elevation)
    }
}
