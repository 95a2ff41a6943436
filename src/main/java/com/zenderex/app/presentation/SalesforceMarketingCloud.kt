/*
 * Wraps the Marketing Cloud SDK for the app: initSdk must run first, building the SDK config from
 * the constructor values with geofencing on, verbose logging only when logEnabled, and
 * notification hooks for icon, channel and tap intent. The other public calls then reach the SDK
 * in two ways. setUserLocation queues registration edits through requestSdk, while
 * handlePushMessage reads the current instance directly and so yields null when there is none.
 * Notification taps open SplashActivity through a PendingIntent built per message.
 */
package com.zenderex.app.presentation

import android.app.PendingIntent
import android.content.Context
import android.util.Log
import com.alsatro.utils.util.location.City
import com.google.firebase.messaging.RemoteMessage
import com.zenderex.app.presentation.splash.SplashActivity
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MCLogListener
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage
import com.salesforce.marketingcloud.registration.RegistrationManager
import logging.Logger
import resources.AccountSettingsCommand
import resources.AppStrings

class SalesforceMarketingCloud(
    private val gcmSenderId: String,
    private val salesforceMarketingCloudApplicationId: String,
    private val salesforceMarketingCloudAccessToken: String,
    private val salesforceMarketingCloudServerUrl: String,
    private val salesforceMarketingCloudMID: String,
    private val logEnabled: Boolean
) {

    fun initSdk(context: Context) {
        // Logging is configured before init is called, so the level and listener are already set
        // when the SDK starts.
        if (logEnabled) {
            MarketingCloudSdk.setLogLevel(Log.VERBOSE)
            MarketingCloudSdk.setLogListener(MCLogListener.AndroidLogListener())
        }
        val builder = MarketingCloudConfig.builder()
            .setApplicationId(salesforceMarketingCloudApplicationId)
            .setAccessToken(salesforceMarketingCloudAccessToken)
            .setSenderId(gcmSenderId)
            .setMarketingCloudServerUrl(salesforceMarketingCloudServerUrl)
            .setMid(salesforceMarketingCloudMID)
            .setGeofencingEnabled(true)
            .setNotificationCustomizationOptions(
                NotificationCustomizationOptions.create(
                    AccountSettingsCommand.notificationSmallIcon,
                    notificationLaunchIntentProvider(),
                    notificationChannelProvider()
                )
            )

        // The result arrives in the callback, not as a return value; the status is only logged,
        // and a failed init is not acted on here.
        MarketingCloudSdk.init(context, builder.build(context)) { initStatus ->
            initStatus.logInitStatus()
        }
    }

    private fun InitializationStatus.logInitStatus() {
        Logger.info("SalesforceMarketingCloud initialization status: ${status()}")
    }

    fun setUserLocation(city: City) {
        // US cities report their state code and all others their region. For example "US"/"CA"
        // gives State "CA", while "DE" uses city.region. Templates turn a null into the text
        // "null".
        val region = if (city.countryCode == "US") "${city.stateCode}" else "${city.region}"

        withRegistrationManager {
            setAttribute("City", "${city.name}")
            setAttribute("State", region)
        }
    }

    /**
     * Null means there was no SDK instance or push manager to ask; otherwise the result is the
     * push manager's own answer for this data.
     */
    fun handlePushMessage(messageData: Map<String, String>): Boolean? {
        return MarketingCloudSdk.getInstance()?.pushMessageManager?.handleMessage(messageData)
    }

    fun isMarketingCloudPush(remoteMessage: RemoteMessage): Boolean =
        PushMessageManager.isMarketingCloudPush(remoteMessage)

    /**
     * Opens an editor, applies the block, then commits; the commit result is returned but
     * withRegistrationManager drops it.
     */
    private fun RegistrationManager.editRegistration(block: RegistrationManager.Editor.() -> Unit): Boolean {
        val editor = edit()
        editor.block()
        return editor.commit()
    }

    private fun withRegistrationManager(
        block: RegistrationManager.Editor.() -> Unit
    ) {
        // The edits run inside the requestSdk callback rather than at call time, so callers get no
        // result back.
        MarketingCloudSdk.requestSdk { sdk -> sdk.registrationManager.editRegistration(block) }
    }

    private fun notificationChannelProvider(): NotificationManager.NotificationChannelIdProvider {
        // Every notification uses the same channel id from resources; the message argument is
        // ignored.
        return NotificationManager.NotificationChannelIdProvider { context, _ ->
            context.getString(AppStrings.notificationChannelId)
        }
    }

    private fun notificationLaunchIntentProvider(): NotificationManager.NotificationLaunchIntentProvider {
        return NotificationManager.NotificationLaunchIntentProvider { context, notificationMessage ->
            createLaunchPendingIntent(
                context,
                notificationMessage
            )
        }
    }

    private fun createLaunchPendingIntent(
        context: Context,
        notificationMessage: NotificationMessage
    ): PendingIntent {

        // The message hash is used as the request code so that different messages get separate
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one when codes match, and
        // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        val intent = SplashActivity.intentFor(context, "marketingCloudNotification")
        return PendingIntent.getActivity(
            context,
            notificationMessage.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
                    or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object
}
