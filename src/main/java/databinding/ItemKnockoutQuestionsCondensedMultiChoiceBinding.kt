package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_knockout_questions_condensed_multi_choice, a condensed multi-choice question of the knockout questions. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemKnockoutQuestionsCondensedMultiChoiceBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
