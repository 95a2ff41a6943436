package com.zenderex.app.svx.applyoptions

/**
 * What the apply options screen does next: prompt for a resume upload, end with the email
 * choice, or open the part of the profile the apply needs filled in.
 */
sealed class ApplyOptionsCommand {
    data object UploadRequested : ApplyOptionsCommand()

    data object EmailRequested : ApplyOptionsCommand()

    data object BasicInfoRequested : ApplyOptionsCommand()

    data object EducationRequested : ApplyOptionsCommand()

    data object ExperienceRequested : ApplyOptionsCommand()
}
