package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/activity_ideal_job_titles, which the app's mapper constructs; no first-commit code reads a view or
 * sets a variable of it.
 */
class ActivityIdealJobTitlesBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
