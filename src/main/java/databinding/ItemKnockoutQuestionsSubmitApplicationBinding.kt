package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_knockout_questions_submit_application, the submit row of the knockout questions. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemKnockoutQuestionsSubmitApplicationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
