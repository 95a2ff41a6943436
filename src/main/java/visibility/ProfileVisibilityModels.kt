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
 * A profile visibility the user may pick: [id] is the taxonomy id, [name] its name.
 */
data class ProfileVisibilityOption(
    val id: String,
    val name: String,
)

/**
 * A status without an id or a name can't be offered; it gives null.
 */
fun toProfileVisibilityOption(status: ProfileVisibilityStatus): ProfileVisibilityOption? =
    if (status.id.isBlank() || status.name.isBlank()) null else ProfileVisibilityOption(status.id, status.name)
