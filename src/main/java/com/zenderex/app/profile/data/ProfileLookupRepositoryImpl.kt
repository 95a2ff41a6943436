/*
 * Answers profile autocomplete lookups by passing the typed text and limit to the profile API and
 * keeping only the suggestion strings from each response. The limit is forwarded unchanged.
 */
package com.zenderex.app.profile.data

import com.zenderex.app.data.AppReferenceRepository
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.profile.domain.repositories.ProfileLookupRepository

class ProfileLookupRepositoryImpl(
    private val profileApi: ProfileServiceProfileApiSource,
    private val appReferenceRepository: AppReferenceRepository
) : ProfileLookupRepository {
    /**
     * Fetches the device id from the reference repository on each call and sends it along with the
     * text.
     */
    override suspend fun getSuggestedJobTitles(text: String, limit: Int): List<String> =
        profileApi.getJobTitleSuggestion(text, appReferenceRepository.getDeviceId(), limit = limit).suggestions

    override suspend fun getSuggestedCompanyNames(text: String, limit: Int): List<String> =
        profileApi.getCompanyNamesSuggestion(text, appReferenceRepository.getDeviceId(), limit = limit).suggestions

    /**
     * Skill lookups send no device id, only the text and limit.
     */
    override suspend fun getSuggestedSkillNames(text: String, limit: Int): List<String> =
        profileApi.getSkillNamesSuggestion(text, limit = limit).suggestions

    override suspend fun getSuggestedSchoolNames(text: String, limit: Int): List<String> =
        profileApi.getSchoolNameSuggestion(text, appReferenceRepository.getDeviceId(), limit = limit).suggestions

    /**
     * Degree lookups, like skills, omit the device id.
     */
    override suspend fun getSuggestedDegreeNames(text: String, limit: Int): List<String> =
        profileApi.getDegreeNamesSuggestion(text, limit = limit).suggestions

}
