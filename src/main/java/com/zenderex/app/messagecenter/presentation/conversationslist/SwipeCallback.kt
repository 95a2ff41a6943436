package com.zenderex.app.messagecenter.presentation.conversationslist

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a conversation row be swiped to the start, and hands the swiped row to its own swipe
 * callback.
 */
class SwipeCallback : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val item = (viewHolder as? ConversationListAdapter.ConversationViewHolder)?.item ?: return
        item.onSwipe(item)
    }
}
