/*
 * Exposes the submit button of the knockout questions' last row, found once in the root. A static
 * inflate builds the row through data binding.
 */
package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_knockout_questions_submit_application, the submit row of the knockout questions.: the
 * submit button.
 */
class ItemKnockoutQuestionsSubmitApplicationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * No click listener is set here, so pressing the button does nothing until the caller attaches
     * one.
     */
    val submitButton: Button = root.findViewById(R.id.submitButton)

    companion object {
        // @JvmStatic makes this a static method for Java callers; attachToParent decides whether
        // the root joins parent at once.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemKnockoutQuestionsSubmitApplicationBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_knockout_questions_submit_application, parent, attachToParent)
    }
}
