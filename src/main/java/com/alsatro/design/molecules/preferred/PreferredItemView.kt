package com.alsatro.design.molecules.preferred

import databinding.PreferredItemViewBinding as NotificationViewItemFactory
import preferredmodel.CloseProfileCommand
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * Inflates and attaches its layout when constructed. All content arrives through bindView, which
 * hands the whole item to the binding.
 */
public class PreferredItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: NotificationViewItemFactory =
        NotificationViewItemFactory.inflate(LayoutInflater.from(context), this, true)

    public companion object {

        /**
         * Binds the view with the provided CloseProfileCommand.
         *
         * @param view The PreferredItemView instance to bind.
         * @param item The CloseProfileCommand object containing the data to bind.
         */
        @JvmStatic
        public fun bindView(view: PreferredItemView, item: CloseProfileCommand) {
            view.binding.bind(item)
        }
    }
}
