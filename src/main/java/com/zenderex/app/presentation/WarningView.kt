/*
 * Compound LinearLayout that inflates a warning layout into itself and sets it up from XML
 * attributes or from code. The layout holds a card, an icon, text, a button and a button
 * placeholder. At construction, init reads the WarningView styleable and applies only the
 * attributes that are present, so absent ones keep the layout's defaults. Text, button text and
 * click handling are public. Icon, stroke and background can be set only through attributes.
 */
package com.zenderex.app.presentation

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.styleable as WarningStyleable
import databinding.ViewWarningBinding as WarningLayoutBinding
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import com.zenderex.app.util.AttributeTextResolver

class WarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this view. Property
     * initializers and init blocks run in declaration order, so binding is ready before
     * applyAttributes uses it.
     */
    private val binding: WarningLayoutBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        LayoutIds.view_warning, this, true
    )

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, WarningStyleable.WarningView)
        if (attributes.hasValue(WarningStyleable.WarningView_text)) {
            setText(
                AttributeTextResolver.resolveString(attributes, context, WarningStyleable.WarningView_text)
            )
        }
        if (attributes.hasValue(WarningStyleable.WarningView_icon)) {
            // Reached only when hasValue confirmed the attribute, so the 0 fallback is not used
            // for a present reference.
            setIcon(attributes.getResourceId(WarningStyleable.WarningView_icon, 0))
        }
        if (attributes.hasValue(WarningStyleable.WarningView_buttonText)) {
            setButtonText(
                AttributeTextResolver.resolveString(attributes, context, WarningStyleable.WarningView_buttonText)
            )
        }
        if (attributes.hasValue(WarningStyleable.WarningView_strokeColor)) {
            setStrokeColor(attributes.getColor(WarningStyleable.WarningView_strokeColor, 0))
        }
        if (attributes.hasValue(WarningStyleable.WarningView_backgroundColor)) {
            // Resolves to the private ColorStateList overload below, which tints the card, not
            // this layout's own background.
            setBackgroundColor(attributes.getColorStateList(WarningStyleable.WarningView_backgroundColor))
        }
        // Returns the TypedArray for reuse, so it must follow every read above.
        attributes.recycle()
    }

    private fun setBackgroundColor(backgroundColor: ColorStateList?) {
        binding.warningCard.setCardBackgroundColor(backgroundColor)
    }

    private fun setIcon(@DrawableRes icon: Int?) {
        if (icon == null) return
        binding.warningIcon.setImageResource(icon)
    }

    private fun setStrokeColor(strokeColor: Int) {
        binding.warningCard.setStrokeColor(strokeColor)
    }

    /**
     * Any call, even with null, shows the button and hides its placeholder. Nothing in this view
     * hides the button again.
     */
    fun setButtonText(text: String?) {
        binding.warningButton.setVisibility(VISIBLE)
        binding.buttonPlaceholder.setVisibility(GONE)
        binding.warningButton.text = text
    }

    /**
     * Listeners go to the inner button instead of this view, so taps elsewhere on the warning
     * trigger nothing.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        binding.warningButton.setOnClickListener(listener)
    }

    fun setText(text: String?) {
        // Null is shown as empty text.
        binding.warningText.text = text ?: ""
    }
}
