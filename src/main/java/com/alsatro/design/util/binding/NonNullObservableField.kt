package com.alsatro.design.util.binding

import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.ObservableField
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

@StabilityInferred(parameters = 2)
open class NonNullObservableField<T : Any>(
    defaultValue: T,
    private val onSet: (T) -> Unit = {},
) : ObservableField<T>(defaultValue) {

    fun addValueListener(
        onNewValue: (T) -> Unit
    ) {
        addOnPropertyChangedCallback(PropertyChangedCallback(onNewValue, this))
    }

    /**
     * As [addValueListener], until [owner] is destroyed: the listener is then removed, so a field
     * that outlives the screen (a view model's) keeps no link to it.
     */
    fun addValueListener(
        owner: LifecycleOwner,
        onNewValue: (T) -> Unit
    ) {
        val callback = PropertyChangedCallback(onNewValue, this)
        addOnPropertyChangedCallback(callback)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = removeOnPropertyChangedCallback(callback)
        })
    }

    // The constructor and set only take non-null T, so the stored value is expected never to be
    // null.
    override fun get(): T = super.get()!!

    override fun set(value: T) {
        super.set(value)
        // Runs on every call, even when the value is unchanged and ObservableField sends no
        // notification.
        onSet(value)
    }
}
