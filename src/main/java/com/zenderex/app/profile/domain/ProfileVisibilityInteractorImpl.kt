/*
 * Reports whether the user's profile is private and lists the visibility choices. The private
 * check reads only the first value of the repository's status flow. The listing methods load
 * visibility statuses from the taxonomy repository inside an Arrow either block, convert and sort
 * them, and turn any FxError into a text message. findMatchingVisibility offers the
 * open-to-recruiters entry only when the device id ends with the current country code.
 */
package com.zenderex.app.profile.domain

import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.data.network.fx.FxError
import com.alsatro.utils.util.location.LocationHelper
import com.zenderex.app.data.AppReferenceRepository
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.taxonomies.TaxonomiesRepository
import kotlinx.coroutines.flow.first
import visibility.ProfileVisibilityOption
import visibility.ProfileVisibilityStatusModelSMB
import visibility.toProfileVisibilityOption

class ProfileVisibilityInteractorImpl(
    private val appReferenceRepository: AppReferenceRepository,
    private val profileRepository: ProfileRepository,
    private val taxonomiesRepository: TaxonomiesRepository
) : ProfileVisibilityInteractor {

    override suspend fun isProfileVisibilityPrivate(): Either<ProfileVisibilityNotFound, Boolean> = either {
        // A null first value stops the either block with ProfileVisibilityNotFound, so a missing
        // status is reported as an error rather than as false.
        val visibilityCode = profileRepository.getProfileVisibilityStatusId().first()
            ?: raise(ProfileVisibilityNotFound)
        // Taxonomy code of the private visibility status
        visibilityCode == "16002"
    }

    override suspend fun getProfileVisibilityStatuses(): Either<String, List<ProfileVisibilityStatusModelSMB>> =
        either<FxError, List<ProfileVisibilityStatusModelSMB>> {
            // Passing this, the Raise scope, lets the repository end the block early with an
            // FxError, which mapLeft then turns into the message string.
            taxonomiesRepository.getProfileVisibilityStatuses(this)
                .map {
                    ProfileVisibilityStatusModelSMB(
                        code = it.id,
                        value = it.name
                    )
                }.sortedBy { it.code }
        }.mapLeft { "Error getting profile visibility statuses, cause: $it" }

    override suspend fun getProfileVisibilityStatuses2(): Either<String, List<ProfileVisibilityOption>> =
        either<FxError, List<ProfileVisibilityOption>> {
            // mapNotNull drops every status for which toProfileVisibilityOption returns null, so
            // this list can be shorter than the taxonomy list.
            taxonomiesRepository.getProfileVisibilityStatuses(this)
                .mapNotNull { toProfileVisibilityOption(it) }
                .sortedBy { it.id }
        }.mapLeft { "Error getting profile visibility statuses, cause: $it" }

    override suspend fun findMatchingVisibility(list: List<ProfileVisibilityStatusModelSMB>): ProfileVisibilityStatusModelSMB? {
        // The suffix check ignores letter case, so a device id whose ending differs from the
        // country code only in case still counts as a match.
        val matchesLocation = appReferenceRepository
            .getDeviceId().endsWith(LocationHelper.getCountryCode(), ignoreCase = true)
        val openToRecruitersVisibility = if (matchesLocation) {
            // Gives null when no entry is open to recruiters.
            list.firstOrNull { ProfileVisibilityStatusModelSMB.isOpenToRecruiters(it.code) }
        } else {
            null
        }
        return openToRecruitersVisibility
    }

    companion object
}
