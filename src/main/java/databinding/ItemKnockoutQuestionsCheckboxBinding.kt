package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_knockout_questions_checkbox, a checkbox question of the knockout questions. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemKnockoutQuestionsCheckboxBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
