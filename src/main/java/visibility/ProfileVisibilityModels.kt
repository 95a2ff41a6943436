package visibility

import com.zenderex.app.taxonomies.ProfileVisibilityStatus

/**
 * A profile visibility status the taxonomy service lists: [code] is its taxonomy id, [value] its
 * name.
 */
data class ProfileVisibilityStatusModelSMB(
    val code: String,
    val value: String,
) {
    companion object {
        /** Taxonomy id of the public status, the one that lets recruiters find the profile. */
        private const val OPEN_TO_RECRUITERS_CODE = "16000"

        fun isOpenToRecruiters(code: String): Boolean = code == OPEN_TO_RECRUITERS_CODE
    }
}

/**
 * A profile visibility the user may pick: [id] is the taxonomy id, [name] its name; the level
 * ([Public], [Limited]: without contact details, [Private]) tells which description goes with it.
 */
sealed class ProfileVisibilityOption {
    abstract val id: String
    abstract val name: String

    data class Public(override val id: String, override val name: String) : ProfileVisibilityOption()

    data class Limited(override val id: String, override val name: String) : ProfileVisibilityOption()

    data class Private(override val id: String, override val name: String) : ProfileVisibilityOption()

    companion object {
        /**
         * Whether the option of [id] lets recruiters find the profile (the public level): only
         * there is the diversity choice offered.
         */
        fun isVisible(id: String): Boolean = ProfileVisibilityType.INVITE.matchesId(id)
    }
}

/**
 * A status without an id or a name can't be offered, nor one of a level the app doesn't know
 * (taxonomy ids of [ProfileVisibilityType]); those give null.
 */
fun toProfileVisibilityOption(status: ProfileVisibilityStatus): ProfileVisibilityOption? =
    if (status.id.isBlank() || status.name.isBlank()) {
        null
    } else {
        when (ProfileVisibilityType.entries.firstOrNull { it.matchesId(status.id) }) {
            ProfileVisibilityType.INVITE -> ProfileVisibilityOption.Public(status.id, status.name)
            ProfileVisibilityType.CONFIDENTIAL -> ProfileVisibilityOption.Limited(status.id, status.name)
            ProfileVisibilityType.PRIVATE -> ProfileVisibilityOption.Private(status.id, status.name)
            null -> null
        }
    }
