package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/activity_diversity, which the app's mapper constructs; no first-commit code reads a view or
 * sets a variable of it.
 */
class ActivityDiversityBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
