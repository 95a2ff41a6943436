package com.zenderex.app.onboarding.presentation.screen.communicationpreferences

/**
 * An opt-in as the communication preferences screen shows it: [optInId] is the id the opt-in is
 * switched by, [enabled] whether the user has it.
 */
sealed interface OptInViewItem {
    val optInId: String
    val enabled: Boolean
}

/**
 * The job alert emails opt-in.
 */
data class ApplyFlowViewModel(
    override val optInId: String,
    override val enabled: Boolean,
) : OptInViewItem

/**
 * The text messages opt-in.
 */
data class InfoDialogFragment(
    override val optInId: String,
    override val enabled: Boolean,
) : OptInViewItem

/**
 * The personal data usage opt-in; [value] is its text.
 */
data class DeleteConfirmation(
    override val optInId: String,
    override val enabled: Boolean,
    val value: String,
) : OptInViewItem

/**
 * The push notifications opt-in; the screen shows it through the system notifications switch.
 */
data class PushOptInViewItem(
    override val optInId: String,
    override val enabled: Boolean,
) : OptInViewItem

/**
 * An email opt-in listed with its own switch; a click on it calls [onClick] with the item.
 */
data class EmailOptInViewItem(
    override val optInId: String,
    val name: String,
    override val enabled: Boolean,
    val onClick: (EmailOptInViewItem) -> Unit,
) : OptInViewItem
