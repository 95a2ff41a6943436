package com.zenderex.app.messagecenter.presentation.conversationslist

/**
 * What the conversations list view model asks its fragment to do.
 */
sealed class Command

/** The list fragment's name for its commands. */
typealias BaseCommand = Command

/** Open the profile visibility setting (the profile is private). */
data object ApplyEvent : Command()

/** Open the onboarding that completes the profile. */
data object ApplyCommand : Command()

/** Open the conversation [conversationId] with [senderName] of [senderOrganization]. */
data class DiversityCommand(
    val conversationId: String,
    val senderName: String,
    val senderOrganization: String,
) : Command()

/** Ask before deleting the conversation at [position]; [onConfirm] deletes it. */
class EditExperienceEvent(val position: Int, val onConfirm: () -> Unit) : Command()

/** Put back the row at [itemPosition], which was swiped away but not deleted. */
data class CancelCommand(val itemPosition: Int) : Command()
