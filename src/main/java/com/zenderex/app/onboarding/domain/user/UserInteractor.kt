/*
 * Forwards user, profile and job requests to an injected OnboardingUserInteractor, and holds no
 * state besides that reference. Nearly every method passes its arguments through unchanged and
 * returns the repository result. The exceptions are the two SMS toggles, which read contact info
 * with getContactInfo and write back a modified copy through updateContactInfo, so they need
 * stored contact info to exist first. Many methods declare Any? as their return type, so callers
 * must cast the result. The @Throws annotations only declare checked exceptions for Java callers;
 * Kotlin does not enforce them.
 */
package com.zenderex.app.onboarding.domain.user

import android.graphics.Bitmap
import com.alsatro.utils.util.location.City
import com.alsatro.utils.util.phonenumber.SharedPhoneNumberExceptions
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.onboarding.domain.user.exceptions.RemovePhotoException
import com.zenderex.app.onboarding.domain.user.exceptions.UploadPhotoException
import model.BasicInfo
import model.EducationItem as Education

/**
 * Interactor for user-related operations.
 * Use cases are defined as suspend functions for coroutine support.
 */
class UserInteractor(
    private val userRepository: OnboardingUserInteractor
) {

    suspend fun getAllJobsForUser() = userRepository.getAllJobsForUser()

    suspend fun getCountries() = userRepository.getCountries()

    suspend fun getSuggestedJobs() = userRepository.getSuggestedJobs()

    /**
     * Declaring Any? hides the repository's actual result type, so callers need a type check or
     * cast before using the value.
     */
    suspend fun getUserProfile(): Any? = userRepository.getUserProfile()

    suspend fun getLocationPreferences(): Any? = userRepository.getLocationPreferences()

    suspend fun getProfilePhoto(): Any? = userRepository.getProfilePhoto()

    suspend fun setCity(city: City): Any? = userRepository.setCity(city)

    suspend fun setFirstName(firstName: String): Any? = userRepository.setFirstName(firstName)

    /**
     * The block body returns Unit and discards whatever the repository call produces.
     */
    suspend fun setApplyMethod(method: ApplyMethod) {
        userRepository.setApplyMethod(method)
    }

    /**
     * The expression body with no declared type keeps the repository's own return type, unlike the
     * Any? getters and setters around it.
     */
    suspend fun setLastName(lastName: String) = userRepository.setLastName(lastName)

    suspend fun setHideProfile(hideProfile: Boolean) {
        userRepository.setHideProfile(hideProfile)
    }

    suspend fun updateEmailSubscription(email: String, subscribe: Boolean) {
        userRepository.updateEmailSubscription(email, subscribe)
    }

    /**
     * No validation happens here, so any InvalidPhoneNumberException can only come from the
     * repository call.
     */
    @Throws(SharedPhoneNumberExceptions.InvalidPhoneNumberException::class)
    suspend fun setPhoneNumber(basicInfo: BasicInfo): Any? = userRepository.setPhoneNumber(basicInfo)

    suspend fun updateContactInfo(info: ContactInfo): Any? = userRepository.updateContactInfo(info)

    suspend fun setMarketingConsent(consent: Boolean): Any? = userRepository.setMarketingConsent(consent)

    /**
     * Both this method and updateAddress take the same Education type and forward it to different
     * repository methods.
     */
    suspend fun updateProfile(education: Education): Any? = userRepository.updateProfile(education)

    @Throws(DataSourceError::class)
    suspend fun changePassword(oldPassword: String, newPassword: String): Any? =
        userRepository.changePassword(oldPassword, newPassword)

    suspend fun setHeadline(headline: String): Any? = userRepository.setHeadline(headline)

    /**
     * Quality and format are forwarded unchecked, so no range is enforced on quality at this
     * layer.
     */
    @Throws(UploadPhotoException::class)
    suspend fun uploadPhoto(
        bitmap: Bitmap,
        quality: Int,
        format: Bitmap.CompressFormat
    ) {
        userRepository.uploadPhoto(bitmap, quality, format)
    }

    suspend fun setLanguage(language: String): Any? = userRepository.setLanguage(language)

    suspend fun setSummary(summary: String): Any? = userRepository.setSummary(summary)

    suspend fun updateAddress(education: Education): Any? = userRepository.updateAddress(education)

    @Throws(DataSourceError::class)
    suspend fun findJobs(query: String): Any? = userRepository.findJobs(query)

    /**
     * Like the other Unit methods, this method forwards the call and drops any result.
     */
    @Throws(RemovePhotoException::class)
    suspend fun removePhoto() {
        userRepository.removePhoto()
    }

    suspend fun getJobDetails(jobId: String): Any? = userRepository.getJobDetails(jobId)

    suspend fun selectResume(resumeId: String) {
        userRepository.selectResume(resumeId)
    }

    /**
     * A DataSourceError from the repository propagates to the caller unchanged.
     */
    @Throws(DataSourceError::class)
    suspend fun deleteResume(resumeId: String) {
        userRepository.deleteResume(resumeId)
    }

    suspend fun getUserSettings(): Any? = userRepository.getUserSettings()

    suspend fun getUserByEmail(email: String): Any? = userRepository.getUserByEmail(email)

    suspend fun getUserStatus(): Any? = userRepository.getUserStatus()

    /**
     * Reads the stored contact info and writes it back with only textMessagesAccepted changed, so every
     * other field is sent as read. The !! throws NullPointerException when no contact info exists.
     */
    suspend fun disableSmsNotifications() =
        userRepository.updateContactInfo(getContactInfo()!!.copy(textMessagesAccepted = false))

    suspend fun getNotificationSettings(): Any? = userRepository.getNotificationSettings()

    /**
     * Mirrors disableSmsNotifications with the flag set to true, and it fails the same way when
     * getContactInfo returns null.
     */
    suspend fun enableSmsNotifications() =
        userRepository.updateContactInfo(getContactInfo()!!.copy(textMessagesAccepted = true))

    suspend fun getUserId(): Any? = userRepository.getUserId()

    suspend fun getMatchingJobs(): Any? = userRepository.getMatchingJobs()

    suspend fun getApplications(): Any? = userRepository.getApplications()

    suspend fun getDashboard(): Any? = userRepository.getDashboard()

    suspend fun getVisibilitySettings(): Any? = userRepository.getVisibilitySettings()

    /**
     * This is the only getter with a concrete nullable type, and it is the one the SMS toggles
     * build on.
     */
    suspend fun getContactInfo(): ContactInfo? = userRepository.getContactInfo()

    suspend fun getDocuments(): Any? = userRepository.getDocuments()

    suspend fun getSubscriptions(): Any? = userRepository.getSubscriptions()

    suspend fun getFavorites(): Any? = userRepository.getFavorites()

    suspend fun getProfileByKey(key: String): Any? = userRepository.getProfileByKey(key)

    suspend fun getVerificationStatus(): Any? = userRepository.getVerificationStatus()

    /**
     * This maps to a different repository method than getUserSettings, although neither adds any
     * handling here.
     */
    @Throws(DataSourceError::class)
    suspend fun getSettings(): Any? = userRepository.getSettings()

    @Throws(DataSourceError::class)
    suspend fun getStatistics(): Any? = userRepository.getStatistics()
}
