package com.zenderex.app.onboarding.presentation.screen.accountsettings

import androidx.annotation.StringRes

/**
 * A row of the settings list: its label, whether it shows an arrow, a divider below it and a
 * ripple, and what a tap does.
 */
data class AccountSettingsItem(
    @StringRes val stringRes: Int,
    val showArrow: Boolean,
    val showDivider: Boolean = false,
    val enableRipple: Boolean,
    val action: () -> Unit,
)
