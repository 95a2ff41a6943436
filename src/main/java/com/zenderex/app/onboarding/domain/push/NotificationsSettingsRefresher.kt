package com.zenderex.app.onboarding.domain.push

/**
 * Brings the push notifications preference in line with the system's notification setting.
 */
interface NotificationsSettingsRefresher {
    fun updateNotificationsEnabledState()
}
