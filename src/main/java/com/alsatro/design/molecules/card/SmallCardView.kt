/*
 * Shows a small card whose foreground and background tint come from the SmallCardView XML
 * attributes, read once at construction. Its title, subtitle and click action are filled in later
 * by the static bindView. The binding field inflates the layout and attaches it to this view
 * before init reads the attributes into its card.
 */
package com.alsatro.design.molecules.card

import com.lorsalin.jobr.R.styleable as StyleableIds
import databinding.SmallCardViewBinding as ApplyConfirmationParams
import cardmodel.FilterSpecialCharsUseCase
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

class SmallCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ApplyConfirmationParams =
        ApplyConfirmationParams.inflate(LayoutInflater.from(context), this, true)

    init {
        applyStyleAttributes(attrs)
    }

    private fun applyStyleAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.SmallCardView)
        // If an attribute is not set, this returns null, and that null is assigned as it is.
        typedArray
            .getDrawable(StyleableIds.SmallCardView_foreground)
            .apply { binding.cardView.foreground = this }
        typedArray
            .getColorStateList(StyleableIds.SmallCardView_backgroundTint)
            .apply { binding.cardView.backgroundTintList = this }

        typedArray.recycle()
    }

    companion object {
        @JvmStatic
        fun bindView(view: SmallCardView, item: FilterSpecialCharsUseCase) {
            view.binding.titleView.setText(item.title())
            view.binding.subtitleView.setText(item.subtitle())
            // onClick() returns a function. Both the fetch and the call happen on each click, not
            // at bind time.
            view.binding.clickableView.setOnClickListener { item.onClick()() }
        }
    }
}
