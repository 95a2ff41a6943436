package com.zenderex.app.profile.domain

import m5.NameSuggestion
import m5.SchoolSuggestion
import suggestions.CompanyNameViewItem
import suggestions.JobTitleViewItem

/**
 * Suggestions for the profile forms' name fields, at most [limit] each, best match first.
 */
interface ProfileLookupInteractor {

    suspend fun getSuggestedJobTitles(query: String, limit: Int): List<JobTitleViewItem>

    suspend fun getSuggestedCompanyNames(query: String, limit: Int): List<CompanyNameViewItem>

    suspend fun getSuggestedSkillNames(query: String, limit: Int): List<String>

    suspend fun getSuggestedSchoolNames(query: String, limit: Int): List<SchoolSuggestion>

    suspend fun getSuggestedDegreeNames(query: String, limit: Int): List<NameSuggestion>
}
