/*
 * Provides the two Amplitude key strings to Koin. Each is chosen by the isReleaseBuildType flag
 * and looked up through ClientSecrets by a numeric id.
 */
package com.zenderex.app.di.analytics

import com.zenderex.secrets.ClientSecrets
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val amplitudeKeyModule =
    module {
        // This is resolved once as a singleton. A true flag selects the B id, so a release build
        // passes 54 to ClientSecrets.getSecret and other builds pass 55.
        single(named("AMPLITUDE_API_KEY")) {
            get<Boolean>(named("isReleaseBuildType"))
                .getAmplitudeApiKey()
        }
        // Same pattern as above: true gives 57 and false gives 56.
        single(named("AMPLITUDE_EXPERIMENTS_API_KEY")) {
            get<Boolean>(named("isReleaseBuildType"))
                .getAmplitudeExperimentsApiKey()
        }
    }

internal fun Boolean.getAmplitudeApiKey(): String = this.getApiKeySecret()

internal fun Boolean.getAmplitudeExperimentsApiKey(): String = this.getExperimentsApiKeySecret()

private fun Boolean.getApiKeySecret(): String =
    ClientSecrets.getSecret(
        if (this) {
            getApiKeySecretIdB()
        } else {
            getApiKeySecretIdA()
        },
    )

private fun Boolean.getExperimentsApiKeySecret(): String =
    ClientSecrets.getSecret(
        if (this) {
            getExperimentsSecretIdB()
        } else {
            getExperimentsSecretIdA()
        },
    )

private fun getExperimentsSecretIdA(): Int = 56

private fun getExperimentsSecretIdB(): Int = 57

private fun getApiKeySecretIdA(): Int = 55

private fun getApiKeySecretIdB(): Int = 54
