package com.zenderex.app.onboarding.domain.jobalerts

import com.zenderex.app.data.config.FirebaseRemoteConfigSource

/**
 * Whether job alerts are offered, as the remote config's job alerts switch says (its in-app
 * default when no fetched value is active).
 */
class JobAlertsConfigRepository(
    private val remoteConfigSource: FirebaseRemoteConfigSource
) : ShouldShowJobAlertsUseCase {

    override suspend fun invoke(): Boolean = remoteConfigSource.areJobAlertsEnabled()
}
