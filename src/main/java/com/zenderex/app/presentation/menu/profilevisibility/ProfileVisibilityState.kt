package com.zenderex.app.presentation.menu.profilevisibility

import com.zenderex.app.util.UserMessage
import visibility.ProfileVisibilityOption

/**
 * What the menu's profile visibility screen shows: the visibility levels to pick from, the picked
 * one's id, the diversity choice (offered only where [shouldDiversityToggleVisible]) and the
 * messages queued for the user.
 */
internal data class ProfileVisibilityState(
    val isLoading: Boolean,
    val options: List<ProfileVisibilityOption>,
    val selectedOptionId: String,
    val shouldUseForDiversity: Boolean,
    val shouldDiversityToggleVisible: Boolean,
    val errorMessages: List<UserMessage>,
) {
    companion object {
        fun initial() = ProfileVisibilityState(
            isLoading = true,
            options = emptyList(),
            selectedOptionId = "",
            shouldUseForDiversity = false,
            shouldDiversityToggleVisible = false,
            errorMessages = emptyList(),
        )
    }
}
