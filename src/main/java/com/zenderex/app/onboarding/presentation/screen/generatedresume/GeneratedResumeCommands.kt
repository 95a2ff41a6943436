package com.zenderex.app.onboarding.presentation.screen.generatedresume

import java.net.URI

/**
 * What the generated resume screen is told to do by its view model.
 */
sealed interface NotificationViewItem

/**
 * Show the generated resume file at [uri].
 */
data class JobSearchRequestBuilder(val uri: URI) : NotificationViewItem

/**
 * Share the generated resume file at [uri].
 */
data class ShareResumeCommand(val uri: URI) : NotificationViewItem
