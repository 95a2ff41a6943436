/*
 * Adapts the app's user repositories, lookup, reference, opt-in and avatar services to the
 * onboarding module's OnboardingUserInteractor contract, and converts between app-level models
 * (UserProfile, Address, ResumeDocument, the job ApplyMethod) and onboarding models (BasicInfo,
 * ContactInfo, AddressInfo, OnboardingResumeDocument, the onboarding ApplyMethod). Most writes
 * call the remote repository first and then update the locally stored profile, so the local copy
 * changes only after the server call returns. Reads usually come from the local repository alone.
 * Errors are handled in one of three ways, depending on the method: converted to an
 * OperationResult failure and logged, rethrown as an onboarding-specific exception, or passed
 * through unchanged.
 */
package com.zenderex.app.onboarding

import android.graphics.Bitmap
import com.alsatro.utils.util.location.City
import com.alsatro.utils.util.phonenumber.PhoneNumberParser
import com.alsatro.utils.util.phonenumber.SharedPhoneNumberExceptions
import com.zenderex.app.data.AppJobSearchRepository
import com.zenderex.app.data.AppUserLocalRepository
import com.zenderex.app.data.AppUserRemoteRepository
import com.zenderex.app.data.AvatarDataRepository
import com.zenderex.app.data.analytics.AnalyticsDataStore
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.domain.location.Address
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.refrence.AppReferenceInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.domain.user.ResumeDocument
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.domain.user.exception.InvalidResumeException
import com.zenderex.app.domain.user.exception.PayloadTooLargeException
import com.zenderex.app.domain.user.exception.UnsupportedContentTypeException
import com.zenderex.app.onboarding.domain.user.AddressInfo
import com.zenderex.app.onboarding.domain.user.ApplyMethod
import com.zenderex.app.onboarding.domain.user.BasicInfo
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.domain.user.Education
import com.zenderex.app.onboarding.domain.user.IdealJobLocation
import com.zenderex.app.onboarding.domain.user.OnboardingResumeDocument
import com.zenderex.app.onboarding.domain.user.OnboardingUserInteractor
import com.zenderex.app.onboarding.domain.user.PreferredJobTitle
import com.zenderex.app.onboarding.domain.user.ResumeDocumentError
import com.zenderex.app.onboarding.domain.user.ResumeError
import com.zenderex.app.onboarding.domain.user.exceptions.LocalProfileMissingException
import com.zenderex.app.onboarding.domain.user.exceptions.RemovePhotoException
import com.zenderex.app.onboarding.domain.user.exceptions.UploadPhotoException
import com.zenderex.app.onboarding.domain.user.exceptions.WillingnessToWorkRemotelyException
import com.zenderex.app.optins.domain.OptInsInteractor
import com.zenderex.app.shared.phonenumber.exceptions.BlankPhoneNumberException
import com.zenderex.app.shared.phonenumber.exceptions.InvalidPhoneNumberException
import com.zenderex.app.shared.phonenumber.models.PhoneNumber
import com.zenderex.app.util.catchToNullableResult
import com.zenderex.app.util.catchToResult
import java.io.IOException
import java.util.concurrent.CancellationException
import logging.Logger
import result.Result as OperationResult

/**
 * Stateless apart from its injected collaborators; every method reads or writes through them, so
 * two calls can interleave on the same local profile without any locking here.
 */
class OnboardingUserInteractorAdapter(
    private val jobSearchRepository: AppJobSearchRepository,
    private val appReferenceInteractor: AppReferenceInteractor,
    private val appLookupInteractor: AppLookupInteractor,
    private val appUserRemoteRepository: AppUserRemoteRepository,
    private val appUserLocalRepository: AppUserLocalRepository,
    private val appUserInteractor: AppUserInteractor,
    private val appAnalyticsRepository: AnalyticsDataStore,
    private val phoneNumberParser: PhoneNumberParser,
    private val optInsInteractor: OptInsInteractor,
    private val avatarDataRepository: AvatarDataRepository
) : OnboardingUserInteractor {

    /**
     * Refreshes the local profile from the server. The remote copy is written to local storage
     * before it is returned, so the value a caller gets back already matches what the cache holds.
     */
    private suspend fun fetchProfileInternal(): UserProfile {
        val userProfile = appUserRemoteRepository.fetchProfile()
        appUserLocalRepository.storeProfile(userProfile)
        return userProfile
    }

    /**
     * True when at least one of city, region or country is non-null; for example, an AddressInfo
     * with only country set passes.
     */
    private fun AddressInfo.hasAnyLocationField(): Boolean =
        listOf(city, region, country).filterNotNull().isNotEmpty()

    /**
     * All three values are required, because toSearchLocation needs every one of them to build a
     * SearchLocation.
     */
    private fun AddressInfo.hasCoordinates(): Boolean =
        countryCode != null && latitude != null && longitude != null

    private suspend fun saveProfile(userProfile: UserProfile) {
        appUserLocalRepository.saveProfile(userProfile)
    }

    /**
     * Marks onboarding as no longer needing to be shown, but only when a local profile exists and
     * its isOnboardingCompleted flag is false. Errors are logged and swallowed, so a failure here
     * never undoes or fails the caller's basic-info update.
     */
    private suspend fun setOffShowingOnboarding() {
        try {
            appUserLocalRepository.getProfile()?.let { currentProfile ->
                if (!currentProfile.isOnboardingCompleted) {
                    appUserInteractor.setOffShowingOnboarding()
                }
            }
        } catch (e: Exception) {
            Logger.logError(e, "there was an error updating contact info")
        }
    }

    /**
     * Copies fields positionally into Address. Two positions for which AddressInfo has no value
     * are filled with null. displayName, latitude and longitude are not carried over.
     */
    private fun AddressInfo.toAddress(): Address {
        return Address(
            streetAddress,
            city,
            null,
            region,
            null,
            country,
            countryCode,
            postalCode,
            regionCode
        )
    }

    /**
     * A missing phone stays null here, and a missing address gives a null AddressInfo.
     */
    private fun UserProfile.toBasicInfo(): BasicInfo {
        return BasicInfo(
            firstName,
            lastName,
            namePrefix,
            address?.toAddressInfo(),
            phone?.toString()
        )
    }

    /**
     * Unlike toBasicInfo, a missing phone becomes an empty string, because ContactInfo takes its
     * phone number as a non-null string here.
     */
    private fun UserProfile.toContactInfo(): ContactInfo {
        return ContactInfo(
            email,
            phone?.toString() ?: "",
            jobAlerts
        )
    }

    /**
     * The last two AddressInfo positions are always null, so an AddressInfo built from a stored
     * profile never passes hasCoordinates and toSearchLocation returns null for it.
     */
    private fun Address.toAddressInfo(): AddressInfo {
        return AddressInfo(
            streetAddress,
            city,
            region,
            country,
            countryCode,
            postalCode,
            regionCode,
            null,
            null
        )
    }

    private fun com.zenderex.app.domain.job.model.ApplyMethod.toApplyMethod(): ApplyMethod {
        return when (this) {
            com.zenderex.app.domain.job.model.ApplyMethod.WITH_PROFILE -> ApplyMethod.WITH_PROFILE
            com.zenderex.app.domain.job.model.ApplyMethod.WITH_DOCUMENT -> ApplyMethod.WITH_DOCUMENT
            com.zenderex.app.domain.job.model.ApplyMethod.ASK_ME_NEXT_TIME -> ApplyMethod.ASK_ME_NEXT_TIME
            com.zenderex.app.domain.job.model.ApplyMethod.NOT_SPECIFIED -> ApplyMethod.NOT_SPECIFIED
        }
    }

    private fun ApplyMethod.toDomainApplyMethod(): com.zenderex.app.domain.job.model.ApplyMethod {
        return when (this) {
            ApplyMethod.WITH_PROFILE -> com.zenderex.app.domain.job.model.ApplyMethod.WITH_PROFILE
            ApplyMethod.WITH_DOCUMENT -> com.zenderex.app.domain.job.model.ApplyMethod.WITH_DOCUMENT
            ApplyMethod.ASK_ME_NEXT_TIME -> com.zenderex.app.domain.job.model.ApplyMethod.ASK_ME_NEXT_TIME
            ApplyMethod.NOT_SPECIFIED -> com.zenderex.app.domain.job.model.ApplyMethod.NOT_SPECIFIED
        }
    }

    /**
     * Keeps only id, fileName, fileType and createdAt.
     */
    private fun ResumeDocument.toResumeDocument(): OnboardingResumeDocument {
        return OnboardingResumeDocument(id, fileName, fileType, createdAt)
    }

    /**
     * Returns null unless the address has some named place and all of countryCode, latitude and
     * longitude. Example: city "X" with countryCode set but latitude null gives null. When the
     * check passes, the non-null assertions below hold because hasCoordinates has just tested
     * those same three fields.
     */
    private fun AddressInfo.toSearchLocation(): SearchLocation? {
        if (!hasAnyLocationField() || !hasCoordinates()) return null
        return SearchLocation(
            displayName,
            countryCode!!,
            latitude!!,
            longitude!!
        )
    }

    private suspend fun updateRemoteAddress(address: Address): Address =
        appUserRemoteRepository.updateAddress(address)

    /**
     * The order of steps is: geocode the address, send the geocoded form to the server, and save a
     * job search location only when none is stored yet, so an existing search location is never
     * overwritten.
     */
    private suspend fun updateAddress(
        location: Address,
        addressInfo: AddressInfo
    ): Address {
        val lookedUpLocation = appLookupInteractor.lookupAddress(location)
        val updatedLocation = updateRemoteAddress(lookedUpLocation)
        val savedSearchLocation = jobSearchRepository.getSearchLocation()
        addressInfo.toSearchLocation()?.let { searchLocation ->
            if (savedSearchLocation == null) {
                jobSearchRepository.saveSearchLocation(searchLocation)
            }
        }
        // Analytics records the looked-up address, while the caller receives the server's returned
        // address; the two can differ if the server normalises fields.
        appAnalyticsRepository.logAddressUpdate(
            lookedUpLocation.city,
            lookedUpLocation.region,
            lookedUpLocation.country,
            lookedUpLocation.countryCode
        )
        return updatedLocation
    }

    /**
     * Does nothing when there is no local profile. Otherwise it stores a copy of the profile that
     * holds the new document.
     */
    private suspend fun updateProfileWithResumeDocument(resumeDocument: ResumeDocument) {
        appUserLocalRepository.getProfile()
            ?.copy(resumeDocument = resumeDocument)
            ?.let { appUserLocalRepository.saveProfile(it) }
    }

    /**
     * Null first or last names are stored as empty strings. The address and phone are taken as
     * given, so passing null clears them in the saved profile.
     */
    private fun UserProfile.applyBasicInfo(
        basicInfo: BasicInfo,
        updatedAddress: Address?,
        updatedPhoneNumber: PhoneNumber?
    ): UserProfile {
        return copy(
            firstName = basicInfo.firstName ?: "",
            lastName = basicInfo.lastName ?: "",
            namePrefix = basicInfo.namePrefix,
            address = updatedAddress,
            phone = updatedPhoneNumber
        )
    }

    /**
     * Reads only the local repository; any exception is logged and reported as Failure(Unit).
     */
    override suspend fun getEducations(): OperationResult<List<Education>, Unit> {
        return try {
            val educations = appUserLocalRepository.getEducations()
            OperationResult.Success(educations)
        } catch (e: Exception) {
            Logger.logError(e, "Problems with loading education: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * Success(null) covers two cases, a missing profile and a missing summary, so callers cannot
     * tell them apart.
     */
    override suspend fun getSummary(): OperationResult<String?, Unit> {
        return try {
            val userProfile = appUserLocalRepository.getProfile()
            OperationResult.Success(userProfile?.summary)
        } catch (e: Exception) {
            Logger.logError(e, "Problems with getting local profile: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * The local profile stores the summary value that the server returns, not the argument. When
     * no local profile exists, the remote update still happens and Success is returned.
     */
    override suspend fun updateSummary(summary: String): OperationResult<Unit, Unit> {
        return try {
            val updatedSummary = appUserRemoteRepository.updateSummary(summary)
            appUserLocalRepository.getProfile()?.let { userProfile ->
                saveProfile(userProfile.copy(summary = updatedSummary))
            }
            OperationResult.Success(Unit)
        } catch (e: Exception) {
            Logger.logError(e, "Problems with update summary: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    override suspend fun updateCity(city: City?) = appUserInteractor.updateCity(city)

    /**
     * Reads locally but still converts NextServiceException into DataSourceError. Cancellation is
     * logged and rethrown so coroutine cancellation keeps working, and any other exception
     * propagates unchanged.
     */
    override suspend fun getPreferredJobTitles(): List<PreferredJobTitle> {
        return try {
            appUserLocalRepository.getPreferredJobTitles()
        } catch (apiException: NextServiceException) {
            Logger.logException(apiException)
            throw DataSourceError()
        } catch (cancelException: CancellationException) {
            Logger.logException(cancelException)
            throw cancelException
        }
    }

    /**
     * With no local profile it returns Failure without calling the server. Otherwise the server is
     * updated first, and the local headline is saved only if that call did not throw.
     */
    override suspend fun setProfileHeadline(headline: String): OperationResult<Unit, Unit> {
        return try {
            appUserLocalRepository.getProfile()?.let { userProfile ->
                appUserRemoteRepository.setHeadline(headline)
                saveProfile(userProfile.copy(headline = headline))
                OperationResult.Success(Unit)
            } ?: OperationResult.Failure(Unit)
        } catch (e: Exception) {
            Logger.logError(e, "Problems updating headline")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * A missing document yields a null value inside the result, not an error.
     */
    override suspend fun getResumeDocument() = catchToNullableResult("There was an error getting resume document") {
        appUserLocalRepository.getResumeDocument()?.toResumeDocument()
    }

    /**
     * Goes to the server through fetchProfileInternal, so as a side effect it refreshes the whole
     * locally cached profile; getDiversityFlag reads the cache only.
     */
    override suspend fun fetchDiversityFlag(): OperationResult<Boolean?, Unit> {
        return try {
            val userProfile = fetchProfileInternal()
            OperationResult.Success(userProfile.isDiversityFlag)
        } catch (e: Exception) {
            Logger.logError(e, "Problems with getting diversity flag: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    override suspend fun getAvatar() = avatarDataRepository.getAvatar()

    override fun isReferenceAvailable(): Boolean {
        return appReferenceInteractor.isReferenceAvailable()
    }

    /**
     * Sets the push-notification opt-in to false through the same opt-in call used by
     * enablePushNotifications.
     */
    override suspend fun disablePushNotifications() = catchToResult("Problems with disabling push notifications") {
        optInsInteractor.updateOptIn(OPTIN_PUSH_NOTIFICATION_ID, false)
    }

    override suspend fun updateDiversityFlag(flag: Boolean) =
        catchToResult("Problem with updating diversity flag") {
            // The non-null assertion throws before any server call when no local profile exists,
            // so the flag is changed on neither side in that case.
            val userProfile = appUserLocalRepository.getProfile()!!
            appUserRemoteRepository.updateDiversityFlag(flag)
            appUserLocalRepository.saveProfile(
                userProfile.copy(
                    isDiversityFlag = flag
                )
            )
        }

    override suspend fun getApplyMethod() = appUserInteractor.getApplyMethod().toApplyMethod()

    /**
     * The specific resume exceptions must be caught before the general Exception clause, otherwise
     * they would all map to ResumeError.OTHER.
     */
    override suspend fun parseResume(text: String): OperationResult<Unit, ResumeError> {
        return try {
            appUserInteractor.parseResume(text)
            OperationResult.Success(Unit)
        } catch (exception: PayloadTooLargeException) {
            Logger.logError(exception, "There was an error uploading resume: payload too large")
            OperationResult.Failure(ResumeError.PAYLOAD_TOO_LARGE)
        } catch (exception: UnsupportedContentTypeException) {
            Logger.logError(exception, "There was an error uploading resume: unsupported content type")
            OperationResult.Failure(ResumeError.UNSUPPORTED_CONTENT_TYPE)
        } catch (exception: InvalidResumeException) {
            Logger.logError(exception, "There was an error uploading resume: invalid resume")
            OperationResult.Failure(ResumeError.INVALID_RESUME)
        } catch (e: Exception) {
            Logger.logError(e, "Problems parsing resume")
            OperationResult.Failure(ResumeError.OTHER)
        }
    }

    override suspend fun setApplyMethod(method: ApplyMethod) {
        appUserInteractor.setApplyMethod(method.toDomainApplyMethod())
    }

    override suspend fun addWorkAuthorizedCountry(
        countryCode: String
    ) = catchToResult("Problems with adding work authorization") {
        appUserInteractor.addWorkAuthorizedCountry(countryCode)
    }

    override suspend fun getUserProfileSnapshot() =
        appUserInteractor.getUserProfileSnapshot()

    /**
     * Uploads first, then attaches the returned document to the local profile, and returns the
     * onboarding form of the server's document. Error mapping matches parseResume but uses
     * ResumeDocumentError.
     */
    override suspend fun uploadResumeDocument(
        text: String
    ): OperationResult<OnboardingResumeDocument, ResumeDocumentError> {
        return try {
            val resumeDocument = appUserRemoteRepository.uploadResumeDocument(text)
            updateProfileWithResumeDocument(resumeDocument)
            OperationResult.Success(resumeDocument.toResumeDocument())
        } catch (e: PayloadTooLargeException) {
            Logger.logError(e, "There was an error uploading resume document: payload too large")
            OperationResult.Failure(ResumeDocumentError.PAYLOAD_TOO_LARGE)
        } catch (e: UnsupportedContentTypeException) {
            Logger.logError(e, "There was an error uploading resume document: unsupported content type")
            OperationResult.Failure(ResumeDocumentError.UNSUPPORTED_CONTENT_TYPE)
        } catch (e: InvalidResumeException) {
            Logger.logError(e, "There was an error uploading resume document: invalid resume")
            OperationResult.Failure(ResumeDocumentError.INVALID_RESUME)
        } catch (e: Exception) {
            Logger.logError(e, "There was an error uploading resume document")
            OperationResult.Failure(ResumeDocumentError.OTHER)
        }
    }

    /**
     * Only NextServiceException becomes RemovePhotoException, and other exceptions propagate. No
     * locally saved avatar is touched here.
     */
    override suspend fun deleteAvatar() {
        try {
            appUserRemoteRepository.deleteAvatar()
        } catch (exception: NextServiceException) {
            throw RemovePhotoException()
        }
    }

    /**
     * Deletes on the server first, so a server failure leaves the local entry in place. Unlike
     * deletePreferredJobTitle, the original NextServiceException is rethrown rather than a
     * DataSourceError.
     */
    override suspend fun deleteIdealJobLocation(id: String) {
        try {
            appUserRemoteRepository.deleteIdealJobLocation(id)
            appUserLocalRepository.deleteIdealJobLocation(id)
        } catch (apiException: NextServiceException) {
            Logger.logException(apiException)
            throw apiException
        } catch (cancelException: CancellationException) {
            Logger.logException(cancelException)
            throw cancelException
        }
    }

    override suspend fun updateOptIn(id: String, optIn: Boolean) {
        optInsInteractor.updateOptIn(id, optIn)
    }

    override suspend fun getEducationLevels() = catchToResult("Problems with getting education levels") {
        appReferenceInteractor.getEducationLevels()
    }

    override suspend fun getOptInStatus() = optInsInteractor.getOptInStatus()

    /**
     * Server first, then local; an exception at either step gives Failure, and a local failure
     * comes after the server deletion has already happened.
     */
    override suspend fun deleteEducation(id: String): OperationResult<Unit, Unit> {
        return try {
            appUserRemoteRepository.deleteEducation(id)
            appUserLocalRepository.deleteEducation(id)
            OperationResult.Success(Unit)
        } catch (e: Exception) {
            Logger.logError(e, "Problems with deleting Education: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * Returns null both when no profile is stored and when reading it throws.
     */
    override suspend fun getContactInfo(): ContactInfo? {
        return try {
            appUserLocalRepository.getProfile()?.toContactInfo()
        } catch (exception: Exception) {
            Logger.logError(exception, "there was an error getting phone number")
            return null
        }
    }

    /**
     * The local copy saved is the server's returned title, which carries whatever id the server
     * assigned.
     */
    override suspend fun createPreferredJobTitle(title: String): PreferredJobTitle {
        return try {
            appUserRemoteRepository.createPreferredJobTitle(title)
                .also { appUserLocalRepository.savePreferredJobTitle(it) }
        } catch (apiException: NextServiceException) {
            Logger.logException(apiException)
            throw DataSourceError()
        } catch (cancelException: CancellationException) {
            Logger.logException(cancelException)
            throw cancelException
        }
    }

    override suspend fun generateResume() =
        catchToResult("Problems with generating resume") {
            appUserInteractor.generateResume()
        }

    /**
     * No error handling here, so any exception from the local repository reaches the caller.
     */
    override suspend fun getWillingnessToWorkRemotelyData(): Boolean? {
        return appUserLocalRepository.getProfile()?.isWillingnessToWorkRemotely
    }

    override suspend fun getWorkAuthorizedCountries() =
        catchToResult("Problems with getting work authorization") {
            // A missing local profile or a null list is reported as Success with an empty list.
            appUserLocalRepository.getProfile()?.workAuthorizedCountries ?: emptyList()
        }

    override suspend fun updateBasicInfo(value: BasicInfo): OperationResult<Unit, Unit> {
        // Phone parsing runs before the try block. A blank number becomes null, which clears the
        // saved phone, and an invalid number escapes to the caller as the shared
        // InvalidPhoneNumberException instead of a Failure result.
        val phoneNumber = value.phoneNumber?.let {
            try {
                PhoneNumber.parse(it, phoneNumberParser)
            } catch (e: InvalidPhoneNumberException) {
                throw SharedPhoneNumberExceptions.InvalidPhoneNumberException()
            } catch (e: BlankPhoneNumberException) {
                null
            }
        }
        return try {
            // Names go to the server before the address is processed, so a later address failure
            // leaves the server with the new names while the local profile keeps the old ones.
            appUserRemoteRepository.updateBasicInfo(value.firstName, value.lastName)
            var address = value.address?.toAddress()
            // When an address is given, it is replaced by the server's geocoded and saved version
            // from updateAddress. When no address is given, address stays null and applyBasicInfo
            // clears the profile's address.
            value.address?.let { addressInfo ->
                address = updateAddress(addressInfo.toAddress(), addressInfo)
            }
            // This exception is caught below and returned as Failure, after the remote updates
            // have already run.
            val userProfile = appUserLocalRepository.getProfile()
                ?: throw NullPointerException("Profile entity cannot be null!")
            saveProfile(userProfile.applyBasicInfo(value, address, phoneNumber))
            // Runs only after the local save succeeds, and it swallows its own errors, so it
            // cannot change this method's result.
            setOffShowingOnboarding()
            OperationResult.Success(Unit)
        } catch (e: Exception) {
            // Rebuilds the address from the input for the log data, because the local variable
            // from the try block is out of scope here.
            val address = value.address?.toAddress()
            Logger.logErrorWithData(
                "there was an error updating user basic info",
                e,
                mapOf(
                    "city" to address?.city,
                    "country" to address?.country,
                    "region" to address?.region
                )
            )
            OperationResult.Failure(Unit)
        }
    }

    /**
     * With no local profile it throws LocalProfileMissingException and calls no server. A
     * NextServiceException from the remote call becomes WillingnessToWorkRemotelyException with
     * the same message, and the local value is saved only after the remote call returns.
     */
    override suspend fun setWillingnessToWorkRemotely(value: Boolean) {
        try {
            appUserLocalRepository.getProfile()?.let { userProfile ->
                appUserRemoteRepository.setWillingnessToWorkRemotely(value)
                saveProfile(userProfile.copy(
                    isWillingnessToWorkRemotely = value
                ))
            } ?: run {
                throw LocalProfileMissingException()
            }
        } catch (e: NextServiceException) {
            throw WillingnessToWorkRemotelyException(e.message)
        } catch (cancelException: CancellationException) {
            throw cancelException
        }
    }

    override suspend fun getPreferredJobLocations(): List<IdealJobLocation> {
        return try {
            appUserLocalRepository.getPreferredJobLocations()
        } catch (apiException: NextServiceException) {
            Logger.logException(apiException)
            throw DataSourceError()
        } catch (cancelException: CancellationException) {
            Logger.logException(cancelException)
            throw cancelException
        }
    }

    /**
     * The value stored locally is the IdealJobLocation the server returns, saved only after a
     * successful server update.
     */
    override suspend fun updateIdealJobLocation(
        id: String,
        location: String
    ): IdealJobLocation {
        return try {
            appUserRemoteRepository.updateIdealJobLocation(id, location).also {
                appUserLocalRepository.saveIdealJobLocation(it)
            }
        } catch (apiException: NextServiceException) {
            Logger.logException(apiException)
            throw DataSourceError()
        } catch (cancelException: CancellationException) {
            Logger.logException(cancelException)
            throw cancelException
        }
    }

    override suspend fun updateContactInfo(contactInfo: ContactInfo): OperationResult<Unit, Unit> {
        return try {
            // A missing local profile throws here, and the catch below turns that into Failure
            // before anything is sent.
            val userProfile = appUserLocalRepository.getProfile()!!
            // A null jobAlerts counts as false; for example, jobAlerts null gives enableJobAlerts
            // false, and then opt-in "1007" is updated with true.
            val enableJobAlerts = contactInfo.jobAlerts ?: false
            // Compares string forms. When the number differs from the stored one,
            // loggedInUserPhoneNumbers is cleared to null below; when it matches, the existing
            // list is kept.
            val isOldPhoneNumber = userProfile.phone?.toString() == contactInfo.phoneNumber
            // This opt-in is updated before the profile is sent, so a later failure leaves this
            // opt-in changed while the profile is not.
            optInsInteractor.updateOptIn("1007", !enableJobAlerts)
            val updateContactInfo = userProfile.copy(
                email = contactInfo.email,
                optInOnboarding = enableJobAlerts,
                phone = try {
                    // A blank number clears the phone. An invalid number's exception is not caught
                    // here and ends in the outer catch as Failure.
                    PhoneNumber.parse(contactInfo.phoneNumber, phoneNumberParser)
                } catch (e: BlankPhoneNumberException) {
                    null
                },
                loggedInUserPhoneNumbers = if (!isOldPhoneNumber) null
                else userProfile.loggedInUserPhoneNumbers,
                jobsPreferences = userProfile.jobsPreferences.copy(
                    jobAlerts = enableJobAlerts
                )
            )
            // The same copy is sent to the server and then saved locally, so on success both hold
            // identical contact data, including jobsPreferences.jobAlerts.
            appUserRemoteRepository.updateContactInfo(updateContactInfo)
            appUserLocalRepository.saveProfile(updateContactInfo)
            OperationResult.Success(Unit)
        } catch (exception: Exception) {
            Logger.logError(exception, "there was an error updating contact info")
            OperationResult.Failure(Unit)
        }
    }

    override suspend fun getLocationSuggestions(query: String) =
        appLookupInteractor.getLocationSuggestions(query)

    /**
     * Cache-only counterpart of fetchDiversityFlag; Success(null) covers a missing profile.
     */
    override suspend fun getDiversityFlag(): OperationResult<Boolean?, Unit> {
        return try {
            val userProfile = appUserLocalRepository.getProfile()
            OperationResult.Success(userProfile?.isDiversityFlag)
        } catch (e: Exception) {
            Logger.logError(e, "Problems with getting diversity flag: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * Server first, then local; a NextServiceException from either step becomes DataSourceError.
     */
    override suspend fun deletePreferredJobTitle(id: String) {
        try {
            appUserRemoteRepository.deletePreferredJobTitle(id)
            appUserLocalRepository.deletePreferredJobTitle(id)
        } catch (apiException: NextServiceException) {
            Logger.logException(apiException)
            throw DataSourceError()
        } catch (cancelException: CancellationException) {
            Logger.logException(cancelException)
            throw cancelException
        }
    }

    /**
     * Deletes on the server, then calls two local operations, deleteResumeDocument and
     * clearResumeDocument. If the server call throws, the local steps are skipped.
     */
    override suspend fun deleteResumeDocument() =
        catchToResult("Problem deleting resume document.") {
            appUserRemoteRepository.deleteResumeDocument()
            appUserLocalRepository.deleteResumeDocument()
            appUserLocalRepository.clearResumeDocument()
        }

    override suspend fun uploadAvatar(
        bitmap: Bitmap,
        quality: Int,
        format: Bitmap.CompressFormat
    ) {
        try {
            // The avatar file is written first, then uploaded, and it is saved locally only after
            // the upload returns. Server and I/O errors both become UploadPhotoException, while
            // cancellation and other exceptions pass through unchanged.
            avatarDataRepository.createAvatarFile(bitmap, quality, format).also {
                appUserRemoteRepository.uploadAvatar(it)
                avatarDataRepository.saveAvatar(it)
            }
        } catch (exception: NextServiceException) {
            throw UploadPhotoException()
        } catch (exception: IOException) {
            throw UploadPhotoException()
        } catch (exception: CancellationException) {
            throw exception
        }
    }

    /**
     * Unlike getSummary, a missing local profile is reported as Failure rather than Success(null).
     */
    override suspend fun getBasicInfo(): OperationResult<BasicInfo?, Unit> {
        return try {
            appUserLocalRepository.getProfile()?.let { userProfile ->
                OperationResult.Success(userProfile.toBasicInfo())
            } ?: OperationResult.Failure(Unit)
        } catch (e: Exception) {
            Logger.logError(e, "Problems loading local profile: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    override suspend fun createEducation(
        education: Education
    ): OperationResult<Education, Unit> {
        return try {
            // The city is resolved through lookup before the server call. A null city skips the
            // lookup and passes null as the city location.
            val updatedCityLocation = education.city?.let { appLookupInteractor.lookupCity(it) }
            val newEducation = appUserRemoteRepository.createEducation(education, updatedCityLocation)
            appUserLocalRepository.saveEducation(newEducation)
            OperationResult.Success(newEducation)
        } catch (e: Exception) {
            Logger.logError(e, "Problems with create education: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    override suspend fun getProfileHeadline(): OperationResult<String?, Unit> {
        return try {
            appUserLocalRepository.getProfile()?.let { userProfile ->
                OperationResult.Success(userProfile.headline)
            } ?: OperationResult.Failure(Unit)
        } catch (e: Exception) {
            Logger.logError(e, "Problems loading local profile: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * Requires education.id to be non-null. The id is asserted only after the server update, so a
     * null id still yields Failure, but only once the server call has been made.
     */
    override suspend fun updateEducation(
        education: Education
    ): OperationResult<Education, Unit> {
        return try {
            val updatedCityLocation = education.city?.let { appLookupInteractor.lookupCity(it) }
            val updatedEducation = appUserRemoteRepository.updateEducation(education, updatedCityLocation)
            appUserLocalRepository.updateEducation(updatedEducation, education.id!!)
            OperationResult.Success(updatedEducation)
        } catch (e: Exception) {
            Logger.logError(e, "Problems with editing Education: ${e.message}")
            OperationResult.Failure(Unit)
        }
    }

    /**
     * Mirror of disablePushNotifications, using the same opt-in id set to true.
     */
    override suspend fun enablePushNotifications() = catchToResult("Problems with enabling push notifications") {
        optInsInteractor.updateOptIn(OPTIN_PUSH_NOTIFICATION_ID, true)
    }

    /**
     * Delegates entirely to AppUserInteractor, wrapping any error as a result with the given log
     * message.
     */
    override suspend fun deleteWorkAuthorizedCountry(
        countryCode: String
    ) = catchToResult("Problems with deleting work authorization") {
        appUserInteractor.deleteWorkAuthorizedCountry(countryCode)
    }
}
