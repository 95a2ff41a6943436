package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/delegate_notification_header, which the app's mapper constructs; no first-commit code reads a view or
 * sets a variable of it.
 */
class DelegateNotificationHeaderBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
