package com.zenderex.app.onboarding.presentation.screen.experiencedetails

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.ExperienceItem

/**
 * How the experience details screen opens: to add a new experience, or to edit
 * [Edit.experience].
 */
sealed class EditExperienceEvent : Parcelable {

    @Parcelize
    data object Add : EditExperienceEvent()

    @Parcelize
    data class Edit(val experience: ExperienceItem) : EditExperienceEvent()
}
