/*
 * Gives a long-answer knockout question's code its label, the Material text field pair and a hint
 * text, all found once in the root. A static inflate builds the row through data binding. Reading
 * the answer and showing errors are left to the caller.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_knockout_questions_long_text, a long-answer question: its label, the answer field with a counter and the length hint.
 */
class ItemKnockoutQuestionsLongTextBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val label: TextView = root.findViewById(R.id.label)
    /**
     * The Material TextInputLayout around answerInput. Hint, counter and error text are set on
     * this layout, while the typed text lives in answerInput.
     */
    val answerLayout: TextInputLayout = root.findViewById(R.id.answerLayout)
    /**
     * Holds the typed answer; no text watcher or length limit is attached here.
     */
    val answerInput: TextInputEditText = root.findViewById(R.id.answerInput)
    /**
     * Left empty here; the caller writes the length hint.
     */
    val requirements: TextView = root.findViewById(R.id.requirements)

    companion object {
        // @JvmStatic makes this a static method for Java callers; attachToParent decides whether
        // the root joins parent at once.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemKnockoutQuestionsLongTextBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_knockout_questions_long_text, parent, attachToParent)
    }
}
