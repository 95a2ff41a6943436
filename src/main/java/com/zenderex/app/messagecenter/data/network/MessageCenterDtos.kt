package com.zenderex.app.messagecenter.data.network

import com.google.gson.annotations.SerializedName

/**
 * One page of the signed-in user's conversations with employers, most recent first.
 */
data class ConversationsPageDto(
    @SerializedName("conversations") val conversations: List<ConversationDto>,
    @SerializedName("totalCount") val totalCount: Int,
)

/**
 * A conversation: who it is with, about which job, and its last message.
 */
data class ConversationDto(
    @SerializedName("id") val id: String,
    @SerializedName("subject") val subject: String?,
    @SerializedName("companyName") val companyName: String?,
    @SerializedName("jobTitle") val jobTitle: String?,
    @SerializedName("lastMessage") val lastMessage: MessageDto?,
    @SerializedName("unreadCount") val unreadCount: Int,
)

/**
 * A message; [senderType] is "EMPLOYER" or "CANDIDATE", [sentDateTime] an ISO-8601 date-time.
 */
data class MessageDto(
    @SerializedName("id") val id: String,
    @SerializedName("senderType") val senderType: String,
    @SerializedName("senderName") val senderName: String?,
    @SerializedName("text") val text: String,
    @SerializedName("sentDateTime") val sentDateTime: String,
)

/**
 * The messages of one conversation, oldest first.
 */
data class MessagesDto(
    @SerializedName("conversationId") val conversationId: String,
    @SerializedName("messages") val messages: List<MessageDto>,
)
