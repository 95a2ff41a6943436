package com.zenderex.app.profile.domain.repositories

/**
 * Suggestions for the profile forms' name fields, at most [limit] each, best match first.
 */
interface ProfileLookupRepository {

    suspend fun getSuggestedJobTitles(text: String, limit: Int): List<String>

    suspend fun getSuggestedCompanyNames(text: String, limit: Int): List<String>

    suspend fun getSuggestedSkillNames(text: String, limit: Int): List<String>

    suspend fun getSuggestedSchoolNames(text: String, limit: Int): List<String>

    suspend fun getSuggestedDegreeNames(text: String, limit: Int): List<String>
}
