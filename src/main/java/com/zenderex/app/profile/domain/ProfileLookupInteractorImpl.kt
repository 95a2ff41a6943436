/*
 * Turns a typed query and a result limit into suggestion lists for job titles, company names,
 * skills, schools and degrees. Each method passes both arguments unchanged to the matching
 * ProfileLookupRepository call. It then hands that call's result to the mapper object of the same
 * kind, so each return type is whatever that mapper produces. No state is kept between calls.
 */
package com.zenderex.app.profile.domain

import com.zenderex.app.profile.domain.repositories.ProfileLookupRepository
import suggestions.CompanyNameMapper
import suggestions.DegreeNameMapper
import suggestions.JobTitleMapper
import suggestions.SchoolNameMapper
import suggestions.SkillNameMapper

class ProfileLookupInteractorImpl(
    private val profileLookupRepository: ProfileLookupRepository
) : ProfileLookupInteractor {

    /**
     * The call suspends until the repository answers, and there is no try/catch here, so any
     * exception it throws reaches the caller unchanged.
     */
    override suspend fun getSuggestedJobTitles(
        query: String,
        limit: Int
    ) = JobTitleMapper.map(
        profileLookupRepository.getSuggestedJobTitles(query, limit)
    )

    override suspend fun getSuggestedCompanyNames(
        query: String,
        limit: Int
    ) = CompanyNameMapper.map(
        profileLookupRepository.getSuggestedCompanyNames(query, limit)
    )

    override suspend fun getSuggestedSkillNames(
        query: String,
        limit: Int
    ) = SkillNameMapper.map(
        profileLookupRepository.getSuggestedSkillNames(query, limit)
    )

    override suspend fun getSuggestedSchoolNames(
        query: String,
        limit: Int
    ) = SchoolNameMapper.map(
        profileLookupRepository.getSuggestedSchoolNames(query, limit)
    )

    override suspend fun getSuggestedDegreeNames(
        query: String,
        limit: Int
    ) = DegreeNameMapper.map(
        profileLookupRepository.getSuggestedDegreeNames(query, limit)
    )
}
