/*
 * Fills a flexbox with single-line text labels from a CloseProfileCommand: up to two for a compact
 * item, otherwise up to four. A "+N" label counts the labels left out. bindView clears the old
 * children, sets the line limit and divider style, then adds the labels; a null item leaves the
 * view empty. Each label is ellipsized within 90dp, and the first one is kept from shrinking.
 */
package com.alsatro.design.molecules.jobcardlabel

import com.lorsalin.jobr.R.drawable as ColorPalette
import com.lorsalin.jobr.R.style as Navigator2
import labelmodel.CloseProfileCommand
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import dimens.dp

class JobCardLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun bindView(view: JobCardLabelView, item: CloseProfileCommand?) {
            // Clearing first stops labels from piling up when the same view is bound again.
            view.removeAllViews()

            item
                ?.also { view.applyLayoutStyle(it) }
                ?.also { view.setLabels(it) }
        }

        private fun JobCardLabelView.applyLayoutStyle(item: CloseProfileCommand) {
            // Compact items are limited to one line of labels and others to two.
            maxLine = if (item.isCompact()) 1 else 2
            // Wrap into rows laid out from the start, with dividers between items
            flexWrap = 1
            flexDirection = 0
            justifyContent = 0
            setShowDivider(2)
            setDividerDrawable(resources.getDrawable(ColorPalette.divider, null))
        }
    }

    fun setLabels(viewItem: CloseProfileCommand) {
        addLabels(
            viewItem,
            if (viewItem.isCompact()) 2 else 4
        )
    }

    private fun addLabels(item: CloseProfileCommand, maxLabels: Int) {
        // return@loop leaves this run block, which stops the loop once maxLabels labels are added.
        // For example, six labels with maxLabels 4 add four here, then "+2".
        run loop@{
            item.labels()
                .forEachIndexed { index, label ->
                    addLabel(label, item, index == 0)

                    if (index == maxLabels - 1) {
                        return@loop
                    }
                }
        }

        if (item.labels().size > maxLabels) {
            addOverflowLabel(item, maxLabels)
        }
    }

    private fun addLabel(label: String, item: CloseProfileCommand, doNotShrinkItem: Boolean) {
        val textView = createLabelView(label, item.icon())

        // Only the first label gets flexShrink 0, so it keeps its width while later labels shrink
        // to fit.
        if (doNotShrinkItem) {
            (textView.layoutParams as FlexboxLayout.LayoutParams).flexShrink = 0f
        }

        addView(textView)
    }

    private fun addOverflowLabel(item: CloseProfileCommand, maxLabels: Int) {
        val overflowTextView = createLabelView(
            label = "+${item.labels().size - maxLabels}",
            icon = null
        ).apply {
            // These params replace the ones from createLabelView, so the overflow label has no
            // bottom margin and a 32dp width cap instead of 90dp.
            layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMaxWidth(32.dp())
            }
        }
        addView(overflowTextView)
    }

    private fun createLabelView(label: String, icon: Int?): TextView {
        // The style is passed as the default style resource, so it is applied before the settings
        // below.
        return TextView(context, null, 0, Navigator2.labelTextStyle).apply {
            text = label
            if (icon != null) {
                // icon is a drawable resource id, drawn to the left of the text.
                setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            }

            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 8.dp())
            }
            (layoutParams as FlexboxLayout.LayoutParams).setMaxWidth(90.dp())
        }
    }
}
