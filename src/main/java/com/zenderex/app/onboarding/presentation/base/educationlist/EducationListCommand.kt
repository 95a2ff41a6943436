package com.zenderex.app.onboarding.presentation.base.educationlist

import model.EducationItem

/**
 * What the education list asks its screen to do.
 */
sealed class EducationListCommand

/**
 * Opens the form for a new education.
 */
object AddEducationEvent : EducationListCommand()

/**
 * Opens the education [params] for editing.
 */
class EditEducationEvent(val params: EducationItem) : EducationListCommand()

/**
 * Asks to confirm the deletion of the education of [id]; [onConfirm] deletes it.
 */
class DeleteEducationEvent(val id: String?, val onConfirm: () -> Unit) : EducationListCommand()
