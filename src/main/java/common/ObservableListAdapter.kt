/*
 * Keeps a RecyclerView's rows in step with an ObservableList by turning each list change into the
 * matching adapter notification. The callback is registered only while the adapter is attached to
 * a RecyclerView, so changes made while detached send no notifications.
 */
package common

import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over an observable list: the rows follow the list's changes.
 */
abstract class ObservableListAdapter<T, VH : RecyclerView.ViewHolder>(
    private val itemList: ObservableList<T>,
) : RecyclerView.Adapter<VH>() {

    private val listCallback = object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>) = notifyDataSetChanged()

        override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(positionStart, itemCount)

        override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(positionStart, itemCount)

        // Moves are reported as a full data set change, not as item moves.
        override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) =
            notifyDataSetChanged()

        override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(positionStart, itemCount)
    }

    fun getItemList(): List<T> = itemList

    override fun getItemCount(): Int = itemList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registering here and removing in onDetachedFromRecyclerView keeps the list from holding
        // on to the adapter after the view lets it go.
        itemList.addOnListChangedCallback(listCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        itemList.removeOnListChangedCallback(listCallback)
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
