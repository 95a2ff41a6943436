package com.zenderex.app.messagecenter.domain

import com.zenderex.app.messagecenter.presentation.conversation.ConversationRecyclerData

/**
 * A conversation with an employer: who it is with ([companyName], [senderName]), about which job,
 * its last message and how many of its messages the user has not read.
 */
data class Conversation(
    val id: String,
    val subject: String?,
    val companyName: String?,
    val jobTitle: String?,
    val senderName: String?,
    val lastMessage: ConversationRecyclerData?,
    val unreadCount: Int,
)
