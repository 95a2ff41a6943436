/*
 * A ConstraintLayout that inflates its own data-binding layout into itself and shows a title and
 * an optional subtitle. The title can come from the XML title attribute at construction, or later
 * from setText. setSubtitle sets the subtitle text and switches the subtitle and a vertical line
 * on or off depending on whether the text is non-empty.
 */
package com.alsatro.design.molecules

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import databinding.FilterItemViewBinding
import extensions.visibility
import com.lorsalin.jobr.R.layout as Layouts
import com.lorsalin.jobr.R.styleable as Styleables

@StabilityInferred(parameters = 0)
class FilterItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: FilterItemViewBinding

    init {
        // With attachToRoot true, the inflated views become children of this view. binding must be
        // assigned before applyAttributes reads it.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            Layouts.filterItemView, this, true
        )
        this.applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            Styleables.FilterItemView
        )

        // Without the attribute, the title text from the inflated layout is left unchanged.
        if (typedArray.hasValue(Styleables.FilterItemView_title)) {
            binding.titleTextView.text =
                typedArray.getString(Styleables.FilterItemView_title)
        }
        // Recycling returns the TypedArray for reuse, so it must not be read after this line.
        typedArray.recycle()
    }

    fun setSubtitle(subtitle: String) {
        binding.subtitleTextView.text = subtitle
        binding.subtitleTextView.visibility(subtitle.isNotEmpty())
        binding.verticalLineView.visibility(subtitle.isNotEmpty())
    }

    fun setText(title: String) {
        binding.titleTextView.text = title
    }
}
