package databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/layout_info_message_view, an information message. No first-commit code reads a view of it, so it holds the
 * root only.
 */
class LayoutInfoMessageViewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root)
