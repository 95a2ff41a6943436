package com.zenderex.app.messagecenter.presentation.conversation

import com.zenderex.app.messagecenter.domain.models.SenderType

/**
 * A message of a conversation: its text, who sent it ([senderType], [senderName]) and when
 * ([sentAt], epoch milliseconds). [time] is [sentAt] as the conversation screen shows it, filled
 * in by the item mapper; empty until then.
 */
data class ConversationRecyclerData(
    val id: String,
    val text: String,
    val senderType: SenderType,
    val senderName: String?,
    val sentAt: Long,
    val time: String = "",
)
