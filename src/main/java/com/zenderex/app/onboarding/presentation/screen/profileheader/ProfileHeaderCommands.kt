package com.zenderex.app.onboarding.presentation.screen.profileheader

/**
 * What the profile header shows or opens, as its view model tells it.
 */
sealed interface Command

/**
 * The header as it is, nothing pending.
 */
data object DefaultCommand : Command

/**
 * Profile data is being loaded.
 */
data object LoadingCommand : Command

/**
 * The dialog that picks a source for a new photo.
 */
data object AdPlacement : Command

/**
 * The photo sheet, with the actions of [configuration].
 */
data class ApplyCommand(val configuration: DeleteConfirmation) : Command

/**
 * The experience screen.
 */
data object OpenExperienceCommand : Command

/**
 * The photo is being removed.
 */
data object ApplyConfirmationParams : Command

/**
 * The photo removal is over: the sheet's work is done.
 */
data object CloseProfileCommand : Command

/**
 * The photo sheet's setup: whether a dialog was open when it was asked for ([isDialogActive]) and
 * what each of its three buttons does.
 */
data class DeleteConfirmation(
    val isDialogActive: Boolean,
    val onFirstAction: () -> Unit,
    val onSecondAction: () -> Unit,
    val onThirdAction: () -> Unit,
)
