package com.zenderex.app.messagecenter.presentation.conversationslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemConversationPreviewBinding

/**
 * The rows of the conversations list. A row swiped away stays in the list until the view model
 * removes it; [removeItemAt] and [selectItemAt] draw it back in place when it is kept.
 */
class ConversationListAdapter :
    ListAdapter<ConversationListViewItem, ConversationListAdapter.ConversationViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder =
        ConversationViewHolder(ItemConversationPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /** The user declined deleting the swiped row at [position]: it comes back. */
    fun removeItemAt(position: Int) = restoreItemAt(position)

    /** Deleting the swiped row at [position] failed: it comes back. */
    fun selectItemAt(position: Int) = restoreItemAt(position)

    private fun restoreItemAt(position: Int) {
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    class ConversationViewHolder(private val binding: ItemConversationPreviewBinding) : RecyclerView.ViewHolder(binding.root) {

        var item: ConversationListViewItem? = null
            private set

        fun bind(item: ConversationListViewItem) {
            this.item = item
            binding.senderNameText.text = item.senderName
            binding.organizationText.text = item.senderOrganization
            binding.previewText.text = item.preview
            binding.timeText.text = item.time
            binding.unreadCountText.text = item.unreadCount.toString()
            binding.unreadCountText.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
            binding.root.setOnClickListener { item.onClick(item) }
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<ConversationListViewItem>() {
        override fun areItemsTheSame(oldItem: ConversationListViewItem, newItem: ConversationListViewItem) =
            oldItem.conversationId == newItem.conversationId

        override fun areContentsTheSame(oldItem: ConversationListViewItem, newItem: ConversationListViewItem) =
            oldItem.senderName == newItem.senderName &&
                oldItem.senderOrganization == newItem.senderOrganization &&
                oldItem.preview == newItem.preview &&
                oldItem.time == newItem.time &&
                oldItem.unreadCount == newItem.unreadCount
    }
}
