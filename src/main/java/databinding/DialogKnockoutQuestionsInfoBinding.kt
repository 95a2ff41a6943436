/*
 * Holds the title, message and close button of the knockout questions info dialog, found once from
 * the root, and inflates that layout through DataBindingUtil; no content or click handling is set
 * here.
 */
package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lorsalin.jobr.R

/**
 * Binding of layout/dialog_knockout_questions_info, the information dialog
 * of the knockout questions: its title, message and close button.
 */
class DialogKnockoutQuestionsInfoBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val title: TextView = root.findViewById(R.id.title)
    val message: TextView = root.findViewById(R.id.message)
    val closeButton: Button = root.findViewById(R.id.closeButton)

    companion object {
        // JvmStatic lets Java call inflate on the class without going through Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogKnockoutQuestionsInfoBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_knockout_questions_info, parent, attachToParent)
    }
}
