/*
 * Builds the fixed set of site-level properties attached to analytics events: environment,
 * country, language, identifier, line of business, platform, release version and login status.
 * Login status comes from a suspending repository call, so get blocks its caller on the analytics
 * dispatcher until that call returns.
 */
package com.zenderex.app.data.analytics.amplitude

import reference.AppReferenceInteractor
import com.zenderex.app.data.AppUserLocalRepository
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.domain.settings.DevApiEnvironment
import com.zenderex.app.domain.settings.ProdApiEnvironment
import com.zenderex.app.domain.settings.QaApiEnvironment
import com.zenderex.app.domain.settings.StagingApiEnvironment
import device.DeviceInfoSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking

class SiteAmplitudePropertiesProvider(
    private val appReferenceInteractor: AppReferenceInteractor,
    private val appUserLocalRepository: AppUserLocalRepository,
    private val apiEnvironment: ApiEnvironment,
    private val deviceInfoSource: DeviceInfoSource,
    private val appVersionName: String,
    private val analyticsDispatcher: CoroutineDispatcher
) : AmplitudePropertiesProvider {

    override fun get(): Map<String, String> {
        val properties = mutableMapOf<String, String>()
        // Staging and QA both report as "qa". The when has no else branch, so any new environment
        // subtype would stop this from compiling until it is mapped.
        val environment = when (apiEnvironment) {
            DevApiEnvironment -> "dev"
            StagingApiEnvironment, QaApiEnvironment -> "qa"
            ProdApiEnvironment -> "prod"
        }
        properties["site_environment"] = environment
        // The country code is lowercased, so "DE" becomes "de".
        val country = appReferenceInteractor.getCountryCode().lowercase()
        properties["site_country"] = country
        properties["site_identifier"] = "native app"
        properties["site_language"] = deviceInfoSource.getLanguage()
        properties["site_lob"] = "seeker"
        properties["site_platform"] = "android"
        properties["site_release_version"] = appVersionName
        // get is not suspending, so runBlocking waits on the calling thread. The map is filled
        // inside the block before it is returned.
        runBlocking(analyticsDispatcher) {
            val userStatus: String = createUserStatus()
            properties["user_status"] = userStatus
        }
        return properties
    }

    private suspend fun createUserStatus(): String =
        if (appUserLocalRepository.getAuthState()) "logged in" else "logged out"
}
