package widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ToggleButton

/**
 * A row of toggle buttons of which one at most is on: tapping a button turns it on and the others
 * off, shows it and reports the choice.
 */
class ToggleButtonGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * Replaces the buttons with one per item; the button at [selection] starts on and is shown
     * (nothing is on when [selection] is out of range).
     */
    fun setButtons(items: List<ToggleButtonItem>, selection: Int) {
        removeAllViews()
        val buttons = items.map { item ->
            ToggleButton(context).apply {
                textOn = ""
                textOff = ""
                text = ""
                backgroundTintList = ColorStateList.valueOf(item.color)
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            }
        }
        buttons.forEachIndexed { index, button ->
            button.isChecked = index == selection
            button.setOnClickListener {
                buttons.forEachIndexed { other, otherButton -> otherButton.isChecked = other == index }
                items[index].onShown()
                items[index].onSelected()
            }
            addView(button)
        }
        items.getOrNull(selection)?.onShown?.invoke()
    }
}
