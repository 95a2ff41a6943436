package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Base of the design views' bindings: the bound root gets the binding tag, so
 * DataBindingUtil.getBinding finds the binding from its root. A binding without variables has
 * nothing to execute; [invalidateAll] only marks it for the next pass.
 */
abstract class DesignViewsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ViewDataBinding(bindingComponent, root, 0) {

    private var dirtyFlags: Long = 0

    init {
        setRootTag(root)
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun executeBindings() {
        synchronized(this) {
            dirtyFlags = 0
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
}
