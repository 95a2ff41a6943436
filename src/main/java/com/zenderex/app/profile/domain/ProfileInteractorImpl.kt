/*
 * Manages the user's profile through a local cache and the remote profile service. Reads go
 * through getProfile. It returns the locally stored record when one exists; otherwise it fetches
 * from the API, stores the result and tracks an analytics event. Writes usually load the current
 * profile, push the change to the API, then store a modified copy through saveProfile, which maps
 * it back to a record. Most public methods catch exceptions, log them and return
 * Result.Failure(Unit), and getEntityOrThrow turns a failed load into an exception so that one
 * catch handles both. The apply method is kept in shared preferences, apart from the profile.
 */
package com.zenderex.app.profile.domain

import arrow.core.raise.either
import com.alsatro.utils.util.phonenumber.SharedPhoneNumberExceptions.InvalidPhoneNumberException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.data.AppJobSearchRepository
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.location.Location2
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.domain.user.email.ContactInfoRepository
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.optins.domain.OptInsInteractor
import com.zenderex.app.shared.phonenumber.exceptions.BlankPhoneNumberException
import com.zenderex.app.shared.phonenumber.exceptions.InvalidPhoneNumberException as AppInvalidPhoneNumberException
import com.zenderex.app.shared.phonenumber.models.PhoneNumber
import com.zenderex.app.util.catchToResult
import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import logging.Logger
import model.BasicInfo
import model.LocationInfo
import com.alsatro.utils.util.phonenumber.PhoneNumberParser
import record.ProfileRecord
import record.V2Mapper
import result.Result
import result.toEither
import storage.LocalStorage

/**
 * All constructor dependencies are private vals and the class keeps no fields of its own, so
 * persistent state lives only in localStorage and sharedPreferences.
 */
class ProfileInteractorImpl(
    private val profileApiSource: ProfileServiceProfileApiSource,
    private val contactInfoRepository: ContactInfoRepository,
    private val eventBus: AnalyticsTracker,
    private val phoneNumberParser: PhoneNumberParser,
    private val appLookupInteractor: AppLookupInteractor,
    private val jobSearchRepository: AppJobSearchRepository,
    private val optInsInteractor: OptInsInteractor,
    private val sharedPreferences: SharedPreferencesSource,
    private val v2Mapper: V2Mapper,
    private val localStorage: LocalStorage
) : ProfileInteractor {

    /**
     * Loads the profile from the cache or the network and maps it to BasicInfo. A failed load and
     * a mapping error both end as Failure(Unit).
     */
    override suspend fun getBasicInfo(): Result<BasicInfo, Unit> {
        return try {
            Result.Success(
                getProfile()
                    .getEntityOrThrow()
                    .toBasicInfo()
            )
        } catch (e: Exception) {
            Logger.error("Problem witch loading basic info: ${e.message}")
            Result.Failure(Unit)
        }
    }

    @Throws(InvalidPhoneNumberException::class)
    override suspend fun setBasicInfo(basicInfo: BasicInfo): Result<Unit, Unit> {
        // Parsing happens outside the try, so InvalidPhoneNumberException reaches the caller
        // instead of becoming Failure. A null or blank phone gives null and clears the number.
        val phoneNumber = parsePhoneNumber(basicInfo.phone)

        return try {
            // The name goes to the API first. If this call throws, no address update and no local
            // save happen.
            profileApiSource.updateUserInfo(basicInfo.firstName, basicInfo.lastName)
            // Returns null when basicInfo.location is null, and mergeBasicInfo then stores a null
            // location.
            val location = updateAddress(basicInfo.location)

            // The profile is read again after the remote calls. The merge replaces name, title,
            // phone and location, and null names become "".
            val profile = getProfile().getEntityOrThrow()
            val newProfile = profile.mergeBasicInfo(basicInfo, location, phoneNumber)

            saveProfile(newProfile)
            // This runs after saveProfile, so the getProfile call inside it reads the merged
            // record from local storage.
            setOffShowingOnboarding()
            Result.Success(Unit)
        } catch (e: Exception) {
            // The location is rebuilt from the input only to add city, country and region to the
            // error log.
            val location = basicInfo.location?.toLocation()
            Logger.errorWithAttributes(
                message = "there was an error updating user basic info",
                throwable = e,
                attributes = mapOf(
                    "city" to location?.city,
                    "country" to location?.country,
                    "region" to location?.region
                )
            )
            println(e.message)
            Result.Failure(Unit)
        }
    }

    /**
     * Always returns Success. An exception from localStorage propagates to the caller.
     */
    override suspend fun saveProfile(user: UserProfile): Result<Unit, Unit> {
        localStorage.saveProfile(v2Mapper.toRecord(user))
        return Result.Success(Unit)
    }

    /**
     * Signals failure with null instead of a Result.
     */
    override suspend fun getContactInfo(): ContactInfo? {
        return try {
            getProfile().getEntityOrThrow().toContactInfo()
        } catch (e: Exception) {
            Logger.exception(e, "Problems with get contact info: ${e.message}")
            null
        }
    }

    override suspend fun setContactInfo(contactInfo: ContactInfo): Result<Unit, Unit> {
        return try {
            val user = getProfile().getEntityOrThrow()
            // A null acceptance counts as false. This one value drives the opt-in, smsAccepted and
            // notifications.sms.
            val messagesAccepted = contactInfo.textMessagesAccepted ?: false

            // Compares string forms. For example, a user with no stored phone gives null, and an
            // incoming "" differs from it, so this is true.
            val isPhoneNumberChanged =
                contactInfo.phoneNumber != user.phoneNumber?.toString()

            // The opt-in is updated before the phone is parsed, so it is sent even when an invalid
            // number later makes the method fail.
            updateOptIn(messagesAccepted)

            // A blank number clears the phone; an invalid one fails the whole update.
            val phoneNumber = try {
                PhoneNumber.parse(contactInfo.phoneNumber, phoneNumberParser)
            } catch (e: BlankPhoneNumberException) {
                null
            }
            // Phone verification survives only when the number's string form is unchanged.
            val newUser = user.copy(
                email = contactInfo.email,
                smsAccepted = messagesAccepted,
                phoneNumber = phoneNumber,
                phoneVerification = if (isPhoneNumberChanged) null else user.phoneVerification,
                notifications = user.notifications.copy(sms = messagesAccepted)
            )

            // The local copy is saved only when the repository update returns Right. A Left is
            // only logged.
            either { contactInfoRepository.updateContactInfo(newUser) }
                .onRight { saveProfile(newUser) }
                .onLeft {
                    Logger.error("Error updating contact info")
                }
            Result.Success(Unit)
        } catch (e: Exception) {
            Logger.exception(e, "there was an error updating contact info")
            Result.Failure(Unit)
        }
    }

    /**
     * Cache-first: a stored record is always preferred, and the network is used only when nothing
     * is stored. There is no expiry check here.
     */
    override suspend fun getProfile(): Result<UserProfile, Unit> {
        return try {
            val localProfile = localStorage.getProfile()
            if (localProfile != null) {
                return Result.Success(localProfile.toUserEntity())
            }

            fetchProfile()
        } catch (e: Exception) {
            Logger.exception(e, "Problems loading local profile: ${e.message}")
            Result.Failure(Unit)
        }
    }

    /**
     * The API is updated before the local copy, so the cache changes only after the remote call
     * returns without throwing.
     */
    override suspend fun setSummary(summary: String): Result<Unit, Unit> {
        return try {
            val user = getProfile().getEntityOrThrow()
            profileApiSource.updateSummary(summary)
            val newUserEntity = user.copy(summary = summary)
            saveProfile(newUserEntity)
            Result.Success(Unit)
        } catch (e: Exception) {
            Logger.exception(e, "Problems with update summary: ${e.message}")
            Result.Failure(Unit)
        }
    }

    /**
     * Returns saveProfile's result, which is Success whenever no exception is thrown.
     */
    override suspend fun setProfileHeadline(headline: String): Result<Unit, Unit> {
        return try {
            val user = getProfile().getEntityOrThrow()
            profileApiSource.updateHeadline(headline)
            val newUserEntity = user.copy(headline = headline)
            saveProfile(newUserEntity)
        } catch (e: Exception) {
            Logger.exception(e, "Problems with update headline: ${e.message}")
            Result.Failure(Unit)
        }
    }

    override suspend fun getProfileHeadline(): Result<String?, Unit> {
        return try {
            val user = getProfile().getEntityOrThrow()
            Result.Success(user.headline)
        } catch (e: Exception) {
            Logger.exception(e, "Problems with get profile headline: ${e.message}")
            Result.Failure(Unit)
        }
    }

    override suspend fun getSummary(): Result<String?, Unit> {
        return try {
            val user = getProfile().getEntityOrThrow()
            Result.Success(user.summary)
        } catch (e: Exception) {
            Logger.exception(e, "Problems with get summary: ${e.message}")
            Result.Failure(Unit)
        }
    }

    /**
     * A missing value maps to NOT_SPECIFIED. A stored string that matches no ApplyMethod name
     * makes valueOf throw IllegalArgumentException, which is not caught here.
     */
    override suspend fun getApplyMethod(): ApplyMethod {
        return sharedPreferences.getApplyType()?.let { ApplyMethod.valueOf(it) } ?: ApplyMethod.NOT_SPECIFIED
    }

    /**
     * Runs inside Arrow's either, so a failed getProfile becomes a Left through bind and is
     * logged. When isOnboardingShown is false, the profile is passed to updateContactInfo.
     * setBasicInfo ignores the returned Either.
     */
    private suspend fun setOffShowingOnboarding() =
        either {
            val localEntity = getProfile().toEither().bind()
            if (!localEntity.isOnboardingShown) {
                contactInfoRepository.updateContactInfo(localEntity)
            }
        }.onLeft {
            Logger.error("Error setting off showing onboarding")
        }

    /**
     * Stores the enum name so that getApplyMethod can read it back with valueOf.
     */
    override suspend fun saveApplyMethod(applyMethod: ApplyMethod) {
        sharedPreferences.setApplyType(applyMethod.name)
    }

    /**
     * Order inside catchToResult: fetch, map the response to a record, save it locally, track an
     * event with empty properties and the profile id, then convert the record to UserProfile.
     */
    override suspend fun fetchProfile(): Result<UserProfile, Unit> {
        return catchToResult("Problems with getting profile") {
            val profileResponse = profileApiSource.getProfile()
            val profile = v2Mapper.map(profileResponse)
            localStorage.saveProfile(profile)
            eventBus.track(UserPropertiesUpdatedEvent(emptyMap(), profile.id))
            profile.toUserEntity()
        }
    }

    /**
     * After this, the next getProfile finds no local record and fetches from the network.
     */
    override suspend fun clearProfile() {
        localStorage.clear()
    }

    /**
     * Turns a Failure into an exception so that the caller's try/catch produces its own Failure
     * and log message.
     */
    private fun Result<UserProfile, Unit>.getEntityOrThrow(): UserProfile =
        when (this) {
            is Result.Success -> value
            is Result.Failure -> throw NullPointerException("Profile entity cannot be null!")
        }

    /**
     * Missing names, email, title, user name and headline become "", and a missing SMS acceptance
     * becomes false. The other fields pass through unchanged. The positional arguments must stay
     * in the order of UserProfile's constructor.
     */
    private fun ProfileRecord.toUserEntity(): UserProfile =
        UserProfile(
            id,
            personal.firstName ?: "",
            personal.lastName ?: "",
            contact.email ?: "",
            contact.title ?: "",
            account.userName ?: "",
            contact.smsAccepted ?: false,
            contact.phoneNumber,
            contact.phoneVerification,
            account.createdAt,
            lastUpdated,
            personal.location,
            personal.summary,
            experiences,
            educations,
            skills,
            languages,
            certifications,
            contact.emailVerified,
            notifications,
            account.status,
            preferences.jobTitles,
            preferences.employmentTypes,
            personal.headline ?: "",
            preferences.salary,
            preferences.relocation,
            preferences.workAuthorization,
            resumes,
            demographics = demographics,
            diversityFlag = diversityFlag,
            willingnessToWorkRemotely = willingnessToWorkRemotely,
        )

    private fun UserProfile.toBasicInfo(): BasicInfo =
        BasicInfo(
            firstName,
            lastName,
            title,
            location?.toLocationInfo(),
            phoneNumber?.toString()
        )

    /**
     * A missing phone becomes "", so ContactInfo always carries a string. setContactInfo compares
     * against this form.
     */
    private fun UserProfile.toContactInfo(): ContactInfo =
        ContactInfo(email, phoneNumber?.toString() ?: "", textMessagesAccepted)

    private fun UserProfile.mergeBasicInfo(
        basicInfo: BasicInfo,
        location: Location2?,
        phoneNumber: PhoneNumber?
    ): UserProfile =
        copy(
            firstName = basicInfo.firstName ?: "",
            lastName = basicInfo.lastName ?: "",
            title = basicInfo.title,
            phoneNumber = phoneNumber,
            location = location
        )

    /**
     * The two trailing LocationInfo arguments are always null here.
     */
    private fun Location2.toLocationInfo(): LocationInfo =
        LocationInfo(
            address,
            city,
            cityId,
            postalCode,
            region,
            country,
            countryCode,
            regionCode,
            streetAddress,
            null,
            null
        )

    /**
     * Location2 always receives null in its third and fifth positions.
     */
    private fun LocationInfo.toLocation(): Location2 =
        Location2(address, city, null, region, null, country, countryCode, regionCode, postalCode)

    // Only a location with an address part and full coordinates can be used for job search.
    private fun LocationInfo.toSearchLocation(): SearchLocation? {
        // For example, city "Austin" with countryCode, latitude and longitude all set gives a
        // SearchLocation. A location with a country but no coordinates gives null.
        val hasAddress = listOfNotNull(city, region, country).isNotEmpty()
        val hasCoordinates = countryCode != null && latitude != null && longitude != null
        return if (hasAddress && hasCoordinates) {
            // The checks above ensure that none of the asserted values is null.
            SearchLocation(displayName, countryCode!!, latitude!!, longitude!!)
        } else {
            null
        }
    }

    @Throws(InvalidPhoneNumberException::class)
    private fun parsePhoneNumber(phone: String?): PhoneNumber? {
        if (phone == null) {
            return null
        }
        return try {
            PhoneNumber.parse(phone, phoneNumberParser)
        } catch (e: AppInvalidPhoneNumberException) {
            throw InvalidPhoneNumberException()
        } catch (e: BlankPhoneNumberException) {
            null
        }
    }

    /**
     * The taxonomy is filled in before sending, and the returned value is the API's response, not
     * the input. The search location is derived from the unmodified input.
     */
    private suspend fun updateAddress(location: LocationInfo?): Location2? {
        return location?.toLocation()?.let {
            val updatedAddress = appLookupInteractor.fillAddressTaxonomy(it)
            val updatedLocation = profileApiSource.updateAddress(updatedAddress)
            updateSearchLocation(location)
            updatedLocation
        }
    }

    /**
     * Saves a search location only when none is stored yet and the input converts to one. An
     * existing search location is never replaced here.
     */
    private suspend fun updateSearchLocation(locationInfo: LocationInfo) {
        val searchLocation = jobSearchRepository.getSearchLocation()
        val locationInfoToSearchLocation = locationInfo.toSearchLocation()
        locationInfoToSearchLocation?.let {
            if (searchLocation == null) {
                jobSearchRepository.saveSearchLocation(it)
            }
        }
    }

    /**
     * Called from setContactInfo with the resolved SMS acceptance, before the new contact data is
     * sent.
     */
    private suspend fun updateOptIn(enabled: Boolean) {
        optInsInteractor.updateOptIn("1007", enabled)
    }
}
