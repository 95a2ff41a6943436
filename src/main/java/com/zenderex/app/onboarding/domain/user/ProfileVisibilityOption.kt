package com.zenderex.app.onboarding.domain.user

import com.zenderex.app.onboarding.presentation.base.visibility.ProfileVisibilityType

/**
 * A profile visibility the user may pick during onboarding: [id] is its taxonomy id, [name] the
 * name the reference data gives it.
 */
data class ProfileVisibilityOption(
    val id: String,
    val name: String,
) {
    companion object {
        /**
         * Whether [id] is the visibility preselected for a new profile: the public one.
         */
        fun matches(id: String): Boolean = id == ProfileVisibilityType.PUBLIC.id
    }
}
