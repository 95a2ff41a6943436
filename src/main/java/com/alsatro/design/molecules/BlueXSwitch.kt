/*
 * A SwitchMaterial built on a context themed with Theme_BlueXSwitch. It reads one
 * backgroundEnabled flag while constructing. When the switch is checked and the flag is set,
 * onDraw paints a full-height rectangle in the themed switchBackgroundColor,
 * switch_background_width wide, from the left edge after the standard drawing.
 */
package com.alsatro.design.molecules

import com.lorsalin.jobr.R.styleable as ApplyConfirmationParams
import com.lorsalin.jobr.R.attr as FilterSpecialCharsUseCase
import com.lorsalin.jobr.R.style as Navigator2
import com.lorsalin.jobr.R.dimen as ResDimen
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.color.MaterialColors
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * Switch element that draws a background rectangle when checked and enabled by attribute.
 */
public class BlueXSwitch : SwitchMaterial {

    private var backgroundEnabled: Boolean = false

    /**
     * Uses the AppCompat switchStyle as the default style attribute and passes that same value to
     * the three-argument constructor.
     */
    public constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        androidx.appcompat.R.attr.switchStyle,
    ) {
        readAttributes(attrs, androidx.appcompat.R.attr.switchStyle)
    }

    /**
     * The ContextThemeWrapper overlays Theme_BlueXSwitch on the caller's theme, so attributes such
     * as switchBackgroundColor resolve from it.
     */
    public constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(
        ContextThemeWrapper(
            context,
            Navigator2.Theme_BlueXSwitch,
        ),
        attrs,
        defStyleAttr,
    ) {
        readAttributes(attrs, defStyleAttr)
    }

    /**
     * The rectangle spans x from 0 to the width dimension and y from 0 to the view height, painted
     * with the view's own paint.
     */
    private fun drawBackground(canvas: Canvas) {
        paint.color = MaterialColors.getColor(this, FilterSpecialCharsUseCase.switchBackgroundColor)
        canvas.drawRect(
            0f,
            0f,
            context.resources.getDimension(ResDimen.switch_background_width),
            height.toFloat(),
            paint,
        )
    }

    private fun readAttributes(
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        // This context is the themed wrapper, so the switch theme's values apply when an attribute
        // is not set in XML.
        val localAttrs = context.theme.obtainStyledAttributes(
            attrs,
            ApplyConfirmationParams.BlueXSwitch,
            defStyleAttr,
            0,
        )
        try {
            // Defaults to false, so the background is drawn only when the attribute turns it on.
            backgroundEnabled = localAttrs.getBoolean(
                ApplyConfirmationParams.BlueXSwitch_backgroundEnabled,
                false,
            )
        } finally {
            localAttrs.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawn after super.onDraw, so the rectangle lies on top of the standard switch drawing
        // within its bounds.
        if (isChecked && backgroundEnabled) {
            drawBackground(canvas)
        }
    }
}
