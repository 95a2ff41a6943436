/*
 * Declares the suspend profile and account calls that onboarding screens make; it holds no state.
 * Most results are typed Any?, so a caller must check or cast them before use. getContactInfo is
 * the only call with a typed result, and seven calls return nothing.
 */
package com.zenderex.app.onboarding.domain.user

import android.graphics.Bitmap
import com.alsatro.utils.util.location.City
import model.BasicInfo
import model.EducationItem as Education

/**
 * The user's profile and account as the onboarding reaches them through [UserInteractor], which
 * hands each call on unchanged. The members are those UserInteractor calls, under the names it
 * calls them; results it passes on as Any? stay Any? here.
 */
interface OnboardingUserInteractor {

    /**
     * The result is untyped, so a caller must test what it got before reading it.
     */
    suspend fun getAllJobsForUser(): Any?

    suspend fun getCountries(): Any?

    suspend fun getSuggestedJobs(): Any?

    suspend fun getUserProfile(): Any?

    suspend fun getLocationPreferences(): Any?

    suspend fun getProfilePhoto(): Any?

    suspend fun setCity(city: City): Any?

    suspend fun setFirstName(firstName: String): Any?

    suspend fun setApplyMethod(method: ApplyMethod)

    /**
     * Returns Any?, while setHideProfile below returns nothing, so only some setters give the
     * caller a result to inspect.
     */
    suspend fun setLastName(lastName: String): Any?

    suspend fun setHideProfile(hideProfile: Boolean)

    /**
     * [subscribe] true subscribes [email], false unsubscribes it; nothing is returned, so a caller
     * learns of a failure only if the call throws.
     */
    suspend fun updateEmailSubscription(email: String, subscribe: Boolean)

    /**
     * Takes a whole BasicInfo rather than just a number.
     */
    suspend fun setPhoneNumber(basicInfo: BasicInfo): Any?

    suspend fun updateContactInfo(info: ContactInfo): Any?

    suspend fun setMarketingConsent(consent: Boolean): Any?

    suspend fun updateProfile(education: Education): Any?

    suspend fun changePassword(oldPassword: String, newPassword: String): Any?

    suspend fun setHeadline(headline: String): Any?

    suspend fun uploadPhoto(bitmap: Bitmap, quality: Int, format: Bitmap.CompressFormat)

    /**
     * [language] is passed as a plain string.
     */
    suspend fun setLanguage(language: String): Any?

    suspend fun setSummary(summary: String): Any?

    suspend fun updateAddress(education: Education): Any?

    suspend fun findJobs(query: String): Any?

    suspend fun removePhoto()

    /**
     * [jobId] is a plain string.
     */
    suspend fun getJobDetails(jobId: String): Any?

    suspend fun selectResume(resumeId: String)

    /**
     * Takes a resume id like selectResume; neither call returns a result.
     */
    suspend fun deleteResume(resumeId: String)

    /**
     * A separate member from getSettings further down; each has its own call.
     */
    suspend fun getUserSettings(): Any?

    suspend fun getUserByEmail(email: String): Any?

    suspend fun getUserStatus(): Any?

    suspend fun getNotificationSettings(): Any?

    suspend fun getUserId(): Any?

    suspend fun getMatchingJobs(): Any?

    suspend fun getApplications(): Any?

    suspend fun getDashboard(): Any?

    suspend fun getVisibilitySettings(): Any?

    suspend fun getContactInfo(): ContactInfo?

    suspend fun getDocuments(): Any?

    suspend fun getSubscriptions(): Any?

    suspend fun getFavorites(): Any?

    suspend fun getProfileByKey(key: String): Any?

    suspend fun getVerificationStatus(): Any?

    suspend fun getSettings(): Any?

    suspend fun getStatistics(): Any?
}
