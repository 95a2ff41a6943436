package com.zenderex.app.onboarding.presentation.screen.educationdetails

import model.EducationItem

/**
 * What the education details view model asks its screen to do: move the focus to a field that
 * failed validation, or close with the stored education.
 */
sealed class EducationDetailsCommand

data object FocusEducationLevel : EducationDetailsCommand()

/** The description is longer than allowed. */
data object BasicInfoError : EducationDetailsCommand()

data object FocusStartMonth : EducationDetailsCommand()

data object FocusEndMonth : EducationDetailsCommand()

data object FocusSchool : EducationDetailsCommand()

data object FocusMajor : EducationDetailsCommand()

data object FocusDegree : EducationDetailsCommand()

data object FocusStartYear : EducationDetailsCommand()

data object FocusEndYear : EducationDetailsCommand()

/** An education was stored as a new one. */
data class EducationCreated(val education: EducationItem) : EducationDetailsCommand()

/** The education with [oldEducationId] was stored as [education]. */
data class EducationUpdated(
    val oldEducationId: String,
    val education: EducationItem,
) : EducationDetailsCommand()
