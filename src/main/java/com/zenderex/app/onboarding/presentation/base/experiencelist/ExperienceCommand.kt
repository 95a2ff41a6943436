package com.zenderex.app.onboarding.presentation.base.experiencelist

import model.ExperienceItem

/**
 * What the experience list asks its screen to do.
 */
sealed class ExperienceCommand

/**
 * Asks to confirm the deletion of the experience of id [message]; [onOk] deletes it.
 */
class ShowMessageCommand(
    val message: String?,
    val onOk: () -> Unit,
) : ExperienceCommand()

/**
 * Opens the experience [destination] for editing.
 */
class NavigateToCommand(val destination: ExperienceItem) : ExperienceCommand()

/**
 * Closes the dialog and goes on.
 */
object NavigateNextCommand : ExperienceCommand()
