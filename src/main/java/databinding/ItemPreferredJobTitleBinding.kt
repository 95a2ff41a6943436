package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_preferred_job_title, a preferred job title row. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ItemPreferredJobTitleBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
