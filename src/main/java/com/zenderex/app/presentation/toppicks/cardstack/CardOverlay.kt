package com.zenderex.app.presentation.toppicks.cardstack

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * The overlay of a card in the stack (kept as the card view's tag): while the card is dragged it
 * shows what the swipe will do, an icon and a label, fading in with the distance.
 */
class CardOverlay(
    private val overlay: View,
    private val icon: ImageView,
    private val label: TextView,
) {
    fun show(drawable: Drawable?, @StringRes labelRes: Int, alpha: Float) {
        icon.setImageDrawable(drawable)
        label.setText(labelRes)
        overlay.alpha = alpha
        overlay.visibility = View.VISIBLE
    }

    fun hide() {
        overlay.visibility = View.GONE
    }
}
