package com.zenderex.app.profile.domain

import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.onboarding.domain.user.ContactInfo
import model.BasicInfo
import result.Result

/**
 * The signed-in user's profile: read from the local copy (fetched from the profile service on a
 * miss) and its parts updated on the service and locally.
 */
interface ProfileInteractor {

    suspend fun getBasicInfo(): Result<BasicInfo, Unit>

    suspend fun setBasicInfo(basicInfo: BasicInfo): Result<Unit, Unit>

    suspend fun saveProfile(user: UserProfile): Result<Unit, Unit>

    suspend fun getContactInfo(): ContactInfo?

    suspend fun setContactInfo(contactInfo: ContactInfo): Result<Unit, Unit>

    suspend fun getProfile(): Result<UserProfile, Unit>

    suspend fun setSummary(summary: String): Result<Unit, Unit>

    suspend fun setProfileHeadline(headline: String): Result<Unit, Unit>

    suspend fun getProfileHeadline(): Result<String?, Unit>

    suspend fun getSummary(): Result<String?, Unit>

    suspend fun getApplyMethod(): ApplyMethod

    suspend fun saveApplyMethod(applyMethod: ApplyMethod)

    suspend fun fetchProfile(): Result<UserProfile, Unit>

    suspend fun clearProfile()
}
