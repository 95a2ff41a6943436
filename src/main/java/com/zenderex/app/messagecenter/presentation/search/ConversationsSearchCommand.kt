package com.zenderex.app.messagecenter.presentation.search

/**
 * What the conversation search asks its screen to do.
 */
sealed class ConversationsSearchCommand

/** Open the conversation [conversationId] with [senderName] of [senderOrganization]. */
data class OpenConversationCommand(
    val conversationId: String,
    val senderName: String,
    val senderOrganization: String,
) : ConversationsSearchCommand()
