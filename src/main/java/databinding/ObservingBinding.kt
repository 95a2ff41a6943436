package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData

/**
 * Base of the hand-written bindings whose views follow observable fields and live data of their
 * variables: [bindViews] reads them through [watch], which registers each one, so a change of any
 * of them runs [bindViews] again on the next frame.
 */
abstract class ObservingBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    localFieldCount: Int,
) : ViewDataBinding(bindingComponent, root, localFieldCount) {

    private var dirty = true

    init {
        setRootTag(root)
    }

    /** Sets the views from the variables' current values. */
    protected abstract fun bindViews()

    override fun invalidateAll() {
        synchronized(this) {
            dirty = true
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirty
        }
    }

    override fun executeBindings() {
        synchronized(this) {
            dirty = false
        }
        bindViews()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        synchronized(this) {
            dirty = true
        }
        return true
    }

    /** The value of [field], registered under [localFieldId]. */
    protected fun <T> watch(localFieldId: Int, field: ObservableField<T>?): T? {
        updateRegistration(localFieldId, field)
        return field?.get()
    }

    /** The value of [liveData], registered under [localFieldId] (needs a lifecycle owner). */
    protected fun <T> watch(localFieldId: Int, liveData: LiveData<T>?): T? {
        updateLiveDataRegistration(localFieldId, liveData)
        return liveData?.value
    }
}
