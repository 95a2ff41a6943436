package com.zenderex.app.messagecenter.presentation.conversation

import messages.ErrorMapper

/**
 * What the conversation screen is asked to do.
 */
sealed class ConversationCommand

/**
 * Ask whether to leave with unsent text; [message] runs when the user confirms.
 */
class ShowMessageCommand(val message: () -> Unit) : ConversationCommand()

/** Leave the conversation. */
data object CloseCommand : ConversationCommand()

/** Scroll the messages to [position]. */
data class ScrollCommand(val position: Int) : ConversationCommand()

/** The conversation view model's navigation events are its commands. */
typealias NavigationCommand = ConversationCommand

/** The conversation view model's snackbar events are messages. */
typealias SnackbarCommand = ErrorMapper

/** A message of the list, once the item mapper has filled in how it shows. */
typealias MessageListViewItem = ConversationRecyclerData
