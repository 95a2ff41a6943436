/*
 * Forwards each property-change notice from a NonNullObservableField to a listener, passing the
 * field's current non-null value instead of the sender.
 */
package com.alsatro.design.util.binding

import androidx.databinding.Observable

internal class PropertyChangedCallback<T : Any>(
    private val onNewValue: (T) -> Unit,
    private val observableField: NonNullObservableField<T>
) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        onNewValue(observableField.get())
    }
}
