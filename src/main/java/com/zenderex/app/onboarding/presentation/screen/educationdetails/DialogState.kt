package com.zenderex.app.onboarding.presentation.screen.educationdetails

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.EducationItem

/**
 * How the education details screen opens: to add a new education, or to edit [Edit.education].
 */
sealed class DialogState : Parcelable {

    @Parcelize
    data object Add : DialogState()

    @Parcelize
    data class Edit(val education: EducationItem) : DialogState()
}
