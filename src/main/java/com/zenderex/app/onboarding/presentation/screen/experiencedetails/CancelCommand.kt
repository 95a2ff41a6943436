package com.zenderex.app.onboarding.presentation.screen.experiencedetails

import model.ExperienceItem

/**
 * What the experience details view model asks its screen to do: move the focus to a field that
 * failed validation (job title, company, location, start month, end month, start year, end year,
 * description), or close once the experience is stored.
 */
sealed class CancelCommand

data object FocusFirstField : CancelCommand()

data object FocusSecondField : CancelCommand()

data object FocusThirdField : CancelCommand()

data object FocusFourthField : CancelCommand()

data object FocusFifthField : CancelCommand()

data object FocusSixthField : CancelCommand()

data object FocusSeventhField : CancelCommand()

data object FocusEighthField : CancelCommand()

/** The edited experience with [id] was stored as [updatedItem]. */
data class CloseScreen(
    val id: String,
    val updatedItem: ExperienceItem,
) : CancelCommand()

/** A new experience was stored. */
data class CloseAfterSave(val experience: ExperienceItem) : CancelCommand()
