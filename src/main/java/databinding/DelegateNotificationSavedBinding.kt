package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/delegate_notification_saved, which the app's mapper constructs; no first-commit code reads a view or
 * sets a variable of it.
 */
class DelegateNotificationSavedBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
