package d0

import androidx.databinding.Observable
import androidx.databinding.ObservableField

/**
 * Calls [onChanged] with the field's value each time the field reports a change (not for the
 * value it holds now).
 */
fun <T> ObservableField<T>.bindTo(onChanged: (T?) -> Unit) {
    val field = this
    addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            onChanged(field.get())
        }
    })
}
