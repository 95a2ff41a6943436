package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/view_notification_recommended_job_item, a recommended job of a notification. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class ViewNotificationRecommendedJobItemBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
