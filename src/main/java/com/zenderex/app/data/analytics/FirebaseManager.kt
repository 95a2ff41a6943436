/*
 * Sends app events and user properties to Firebase Analytics through the global Firebase.analytics
 * instance. Event methods log fixed event names, some with a single string parameter in a Bundle.
 * setUserProperties gathers the app reference, device info, user id and instance id string, and
 * writes each one as a user property on the injected dispatcher. flush resets the collected
 * analytics data.
 */
package com.zenderex.app.data.analytics

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.zenderex.app.domain.refrence.AppReferenceInteractor
import com.zenderex.app.domain.settings.DevEnvironment
import com.zenderex.app.domain.settings.EnvironmentSettings
import com.zenderex.app.domain.settings.ProductionEnvironment
import com.zenderex.app.domain.settings.QaEnvironment
import com.zenderex.app.domain.settings.StagingEnvironment
import device.DeviceInfoSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FirebaseManager constructor(
    private val appReferenceInteractor: AppReferenceInteractor,
    private val deviceInfoSource: DeviceInfoSource,
    private val apiEnvironment: EnvironmentSettings,
    private val appVersionName: String,
    private val coroutineDispatcher: CoroutineDispatcher,
) {

    fun logLogin() {
        Firebase.analytics.logEvent("login", null)
    }

    fun logPushNotificationOpened(type: String?) {
        val params = Bundle()
        params.putString("type", type)
        Firebase.analytics.logEvent("push_notification_opened", params)
    }

    fun logNewResume() {
        Firebase.analytics.logEvent("new_resume", null)
    }

    fun logSwiped(isRight: Boolean) {
        val params = Bundle()
        // When isRight is true the direction is "right"; when it is false it is "left".
        params.putString("direction", if (isRight) "right" else "left")
        Firebase.analytics.logEvent("swiped", params)
    }

    fun flush() {
        Firebase.analytics.resetAnalyticsData()
    }

    suspend fun setUserProperties(userId: String?) {
        withContext(coroutineDispatcher) {
            // Properties are written in this order: property, settings, user, then advertising_id.
            appReferenceInteractor.getReference().applyUserProperty()
            deviceInfoSource.getDeviceInfo()
                .applySettings(appVersionName)
            userId.applyUserId()
            Firebase.analytics.getFirebaseInstanceId().applyAdvertisingId()
        }
    }

    fun setViaNotification(isViaNotification: Boolean) {
        Firebase.analytics.setUserProperty("via_notification", isViaNotification.toString())
    }

    private fun String.applyAdvertisingId() {
        Firebase.analytics.setUserProperty("advertising_id", this)
    }

    private fun String?.applyUserId() {
        // Only a null or empty id becomes "not logged in"; a blank id such as " " is kept as it
        // is.
        val userId = if (isNullOrEmpty()) "not logged in" else toString()
        Firebase.analytics.setUserProperty("user", userId)
    }

    private fun String?.applyUserProperty() {
        // The when has no else branch, so a new EnvironmentSettings subtype will not compile until
        // it is mapped here. Staging maps to "dev", while Dev and QA both map to "qa".
        val env = when (apiEnvironment) {
            ProductionEnvironment -> "prod"
            DevEnvironment, QaEnvironment -> "qa"
            StagingEnvironment -> "dev"
        }
        // A reference of "ABC" in production gives "seeker|prod|abc", and a null reference gives
        // "seeker|prod|null".
        Firebase.analytics
            .setUserProperty("property", "seeker|$env|$this".lowercase())
    }

    private fun String?.applySettings(appVersionName: String) {
        // Device info "Pixel 8" with version "2.3.0" gives "pixel 8|android|2.3.0"; the version is
        // lowercased too.
        Firebase.analytics
            .setUserProperty("settings", "${this}|android|$appVersionName".lowercase())
    }

    companion object
}
