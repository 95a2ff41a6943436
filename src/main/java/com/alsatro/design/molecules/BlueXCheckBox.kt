/*
 * Extends the Material checkbox under a fixed wrapped theme and changes only how it draws. The
 * stock checkbox is painted shifted right by a dimension offset. When checked, a full-height bar
 * in a theme color and a set width is painted at the left edge. The two-argument constructor
 * supplies the standard checkbox style attribute for XML inflation.
 */
package com.alsatro.design.molecules

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.R
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.color.MaterialColors
import com.lorsalin.jobr.R.attr as Attrs
import com.lorsalin.jobr.R.dimen as Dimens
import com.lorsalin.jobr.R.style as Styles

@StabilityInferred(parameters = 0)
class BlueXCheckBox(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : MaterialCheckBox(
    ContextThemeWrapper(context, Styles.blueXCheckBoxTheme), attrs, defStyleAttr
) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.checkboxStyle)

    private fun drawCheckedBackground(canvas: Canvas) {
        this.paint.color = MaterialColors.getColor(this, Attrs.checkedIndicatorColor)
        canvas.drawRect(0f, 0f, this.context.resources.getDimension(Dimens.checkedIndicatorWidth), height.toFloat(), paint)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.translate(this.context.resources.getDimension(Dimens.checkBoxStartOffset), 0f)
        super.onDraw(canvas)
        // Restoring before the bar is painted keeps the bar at x = 0 rather than shifted by the
        // offset.
        canvas.restore()
        if (isChecked) {
            drawCheckedBackground(canvas)
        }
    }
}
