/*
 * Gives a date knockout question's code two hint texts and the design library's date input view,
 * each found once in the root. A static inflate builds the row through data binding. No date or
 * text is set here.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsatro.design.molecules.inputfield.BlueXDatePickerInputView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_knockout_questions_date_picker, a date question: the range, the date field and the dates hint.
 */
class ItemKnockoutQuestionsDatePickerBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * A plain TextView distinct from requirements below; this class fills neither of them.
     */
    val datePickerRequirementsText: TextView = root.findViewById(R.id.datePickerRequirementsText)
    /**
     * Typed as BlueXDatePickerInputView, so the lookup fails construction if the layout holds
     * another view type or no such id.
     */
    val datePicker: BlueXDatePickerInputView = root.findViewById(R.id.datePicker)
    /**
     * Left empty here; the caller writes the dates hint.
     */
    val requirements: TextView = root.findViewById(R.id.requirements)

    companion object {
        // @JvmStatic makes this a static method for Java callers.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemKnockoutQuestionsDatePickerBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_knockout_questions_date_picker, parent, attachToParent)
    }
}
