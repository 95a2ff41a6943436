/*
 * Serves reference data from three sources: DeviceInfoSource for the device id and country code,
 * the profile-service reference API for remote lists such as opt-ins, and AppDefaults for country
 * names, languages and the country list. Only the opt-in fetch has error handling: every failure
 * is logged before being rethrown.
 */
package com.zenderex.app.data

import optins.OptInsReference
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.data.network.next.profileservice.ProfileServiceReferenceApiSource
import com.zenderex.app.onboarding.domain.user.exceptions.OptInsApiException
import device.DeviceInfoSource
import logging.Logger

class AppReferenceRepository(
    private val profileServiceReferenceApiSource: ProfileServiceReferenceApiSource,
    private val appReferenceDataSource: AppDefaults,
    private val deviceInfoSource: DeviceInfoSource,
) {
    fun getDeviceId() = deviceInfoSource.getDeviceId()

    fun getCountryCode() = deviceInfoSource.getCountryCode()

    suspend fun getRegions() = profileServiceReferenceApiSource.getVeteranStatuses()

    suspend fun getStates() = profileServiceReferenceApiSource.getEthnicities()

    suspend fun getCountries() = profileServiceReferenceApiSource.getDisabilities()

    suspend fun getDegrees() = profileServiceReferenceApiSource.getGenders()

    /**
     * Each API item becomes an OptInsReference whose name is the item's label; id and code are
     * copied unchanged.
     */
    suspend fun getOptInsReference(): List<OptInsReference> = try {
        profileServiceReferenceApiSource.getOptIns()
            .map { value ->
                OptInsReference(
                    id = value.id,
                    name = value.label,
                    code = value.code,
                )
            }
    } catch (exception: Exception) {
        Logger.report(exception)
        // Only the cause is inspected: a failure whose cause is NextServiceException is replaced
        // by OptInsApiException, while a NextServiceException thrown directly, or any other error,
        // is rethrown as it is.
        throw if (exception.cause is NextServiceException) OptInsApiException() else exception
    }

    fun getCountryName(countryCode: String) = appReferenceDataSource.getCountryName(countryCode)

    /**
     * The lookup key is the country code from getCountryCode.
     */
    fun getDeviceCountryName() = getCountryName(getCountryCode())

    fun getLanguageForCountry(countryCode: String) = appReferenceDataSource.getLanguageForCountry(countryCode)

    fun getCountriesList() = appReferenceDataSource.getCountriesList()
}
