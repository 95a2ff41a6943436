/*
 * Shows a conversation's messages in a RecyclerView, with one of two row layouts for each message
 * chosen by its sender type. getItemViewType maps CANDIDATE to the sent layout and EMPLOYER to the
 * received one. onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the
 * message to that holder's bind. Updates arrive through ListAdapter's submitList, and DiffCallback
 * decides which rows change.
 */
package com.zenderex.app.messagecenter.presentation.conversation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.messagecenter.domain.models.SenderType
import databinding.ItemReceivedMessageBinding
import databinding.ItemSentMessageBinding

/**
 * The messages of a conversation: the user's own on one side, the employer's on the other.
 */
class ConversationAdapter : ListAdapter<ConversationRecyclerData, ConversationAdapter.MessageViewHolder>(DiffCallback) {

    /**
     * The when has no else, so it must cover every SenderType; adding a sender type stops this
     * from compiling until it is given a layout.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position).senderType) {
        SenderType.CANDIDATE -> VIEW_TYPE_SENT
        SenderType.EMPLOYER -> VIEW_TYPE_RECEIVED
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Anything but VIEW_TYPE_SENT gets the received layout. Rows are inflated unattached
            // because RecyclerView attaches them itself.
            VIEW_TYPE_SENT -> SentMessageViewHolder(ItemSentMessageBinding.inflate(inflater, parent, false))
            else -> ReceivedMessageViewHolder(ItemReceivedMessageBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * A shared base lets onBindViewHolder call bind without knowing which layout a row holds.
     */
    abstract class MessageViewHolder(root: android.view.View) : RecyclerView.ViewHolder(root) {
        abstract fun bind(message: ConversationRecyclerData)
    }

    private class SentMessageViewHolder(private val binding: ItemSentMessageBinding) : MessageViewHolder(binding.root) {
        override fun bind(message: ConversationRecyclerData) {
            binding.messageText.text = message.text
            binding.timeText.text = message.time
        }
    }

    private class ReceivedMessageViewHolder(private val binding: ItemReceivedMessageBinding) : MessageViewHolder(binding.root) {
        override fun bind(message: ConversationRecyclerData) {
            // A null sender name shows as empty text. Setting it on every bind also clears a name
            // left over in a recycled row.
            binding.senderNameText.text = message.senderName.orEmpty()
            binding.messageText.text = message.text
            binding.timeText.text = message.time
        }
    }

    /**
     * Rows are matched by id, so a message keeps its row when its text or time changes.
     */
    private object DiffCallback : DiffUtil.ItemCallback<ConversationRecyclerData>() {
        override fun areItemsTheSame(oldItem: ConversationRecyclerData, newItem: ConversationRecyclerData) =
            oldItem.id == newItem.id

        /**
         * Data-class equality compares every field, so filling time in from "" to, say, "10:42"
         * redraws the row.
         */
        override fun areContentsTheSame(oldItem: ConversationRecyclerData, newItem: ConversationRecyclerData) =
            oldItem == newItem
    }

    /**
     * These only need to differ from each other; getItemViewType returns them and
     * onCreateViewHolder switches on them.
     */
    private companion object {
        const val VIEW_TYPE_SENT = 0
        const val VIEW_TYPE_RECEIVED = 1
    }
}
