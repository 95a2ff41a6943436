/*
 * Fronts AppReferenceRepository for reference data such as education levels, regions and
 * languages, adding local caching on top. Education levels and the region-required flag are read
 * from the repository first. On a miss, remote data is fetched, saved through the repository and
 * then returned, so later calls reach the stored copy.
 */
package com.zenderex.app.domain.refrence

import com.zenderex.app.data.AppReferenceRepository
import language.AppLanguageDataSource

class AppReferenceInteractor(
    private val appReferenceRepository: AppReferenceRepository,
    private val appLanguageDataSource: AppLanguageDataSource
) {
    suspend fun getReferenceData() = appReferenceRepository.getReferenceData()

    // Refreshes the local education levels once when none are stored yet
    suspend fun getEducationLevels(): List<*>? {
        // A null or empty list triggers one refresh and one re-read; if the re-read is still
        // empty, it is returned as is, with no further retry.
        return appReferenceRepository.getEducationLevels().takeUnless { it.isNullOrEmpty() }
            ?: run {
                updateLocalEducationLevels()
                appReferenceRepository.getEducationLevels()
            }
    }
    suspend fun getRegions() = appReferenceRepository.getRegions()
    suspend fun getLocalEducationLevels() = appReferenceRepository.getLocalEducationLevels()

    // Uses the cached value if present, otherwise asks the remote source
    suspend fun getIsRegionRequired(siretFr: String): Boolean {
        // Only null counts as a miss, so a stored false is returned without a remote call.
        return appReferenceRepository.getIsRegionRequired(siretFr) ?: getRemoteIsRegionRequired(siretFr)
    }
    fun getLanguageCode() = appReferenceRepository.getLanguageCode()
    /**
     * A null id falls back to the repository's country code.
     */
    fun getLocalizedName(id: String? = null) = appReferenceRepository.getLocalizedName(id ?: appReferenceRepository.getCountryCode())

    suspend fun fetchSettings() = appReferenceRepository.fetchSettings()

    private suspend fun getRemoteIsRegionRequired(siretFr: String): Boolean {
        return appReferenceRepository.getRemoteIsRegionRequired(siretFr)
            .also { appReferenceRepository.saveIsRegionRequired(siretFr, it) }
    }

    private suspend fun updateLocalEducationLevels() {
        val countryCode = appReferenceRepository.getCountryCode()
        val educationLevels = appReferenceRepository.fetchEducationLevels(countryCode)
        appReferenceRepository.saveEducationLevels(educationLevels)
    }

    fun isLanguageSupported(): Boolean {
        return appLanguageDataSource.getAppLanguage() in appReferenceRepository.getSupportedLanguages()
    }
}
