package transform

import androidx.annotation.StringRes
import model.NumberAndFact

/**
 * Adds the rows of a numbers-and-facts section.
 */
object ListItems {

    /**
     * Adds a row with [text] under [titleRes]; a row whose text is blank is left out unless
     * [isVisible] keeps it.
     */
    fun addItem(items: MutableList<NumberAndFact>, @StringRes titleRes: Int, text: String, isVisible: Boolean) {
        if (isVisible || text.isNotBlank()) {
            items.add(NumberAndFact(titleRes, text))
        }
    }
}
