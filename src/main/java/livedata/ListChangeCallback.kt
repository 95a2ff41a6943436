package livedata

import androidx.databinding.ObservableList

/**
 * Calls [onChanged] with the whole list after every change to an observable list (items added,
 * removed, moved or replaced).
 */
class ListChangeCallback<T>(
    private val onChanged: (List<T>) -> Unit,
) : ObservableList.OnListChangedCallback<ObservableList<T>>() {

    override fun onChanged(sender: ObservableList<T>) = onChanged.invoke(sender)

    override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        onChanged.invoke(sender)

    override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        onChanged.invoke(sender)

    override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) =
        onChanged.invoke(sender)

    override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        onChanged.invoke(sender)
}
