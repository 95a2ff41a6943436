/*
 * Gives a single-choice knockout question's code its title, choice list and error text, found once
 * in the root. A static inflate builds the row through data binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_knockout_questions_single_choice_list, a single-choice question: its title, the choices and the error.
 */
class ItemKnockoutQuestionsSingleChoiceListBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * Left empty here; the caller writes the question title.
     */
    val title: TextView = root.findViewById(R.id.title)
    /**
     * No adapter or layout manager is set here, so no choice appears until the caller supplies
     * both.
     */
    val choices: RecyclerView = root.findViewById(R.id.choices)
    /**
     * Its text and visibility are not touched by this class.
     */
    val error: TextView = root.findViewById(R.id.error)

    companion object {
        // @JvmStatic makes this a static method for Java callers.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemKnockoutQuestionsSingleChoiceListBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_knockout_questions_single_choice_list, parent, attachToParent)
    }
}
