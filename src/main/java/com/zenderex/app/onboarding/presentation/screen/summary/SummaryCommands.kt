package com.zenderex.app.onboarding.presentation.screen.summary

/**
 * What the summary screen is told to do by its view model.
 */
sealed interface NotificationViewItem

/**
 * The summary is stored: the screen closes.
 */
data object CloseProfileCommand : NotificationViewItem
