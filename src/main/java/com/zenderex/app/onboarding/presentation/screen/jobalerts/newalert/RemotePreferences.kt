/*
 * Lists the two remote-job options offered by the new job alert form.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert

internal enum class RemotePreferences {
    AllJobsNearLocation,
    RemoteJobsInCountry,
}
