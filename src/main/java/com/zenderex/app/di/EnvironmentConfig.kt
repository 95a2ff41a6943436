package com.zenderex.app.di

import androidx.annotation.StringRes
import com.lorsalin.jobr.R

/**
 * Where an environment's web sign-in settings come from (the environment module): the qualifiers
 * of the Koin Strings with the sign-in client id ([authConfigKey]), the address the sign-in
 * source returns to ([authSourceKey]) and the web sign-in's endpoint ([webAuthKey]), and the
 * string resource with the sign-in server's domain ([displayNameRes]).
 */
sealed class EnvironmentConfig(
    val authConfigKey: String,
    @StringRes val displayNameRes: Int,
    val authSourceKey: String,
    val webAuthKey: String,
)

/** The staging environment, signed in through the pre-production sign-in server. */
object DebugEnvironmentConfig : EnvironmentConfig(
    authConfigKey = "oneIAMNEXTPreProdClientId",
    displayNameRes = R.string.start_oneiam_domain_preprod,
    authSourceKey = "oneIAMNEXTPreProdRedirectUrl",
    webAuthKey = "oneIAMNEXTPreProdRedirectUrl",
)

/** The development environment: the local server's sign-in. */
object QaEnvironmentConfig : EnvironmentConfig(
    authConfigKey = "oneIAMNEXTDevClientId",
    displayNameRes = R.string.start_oneiam_domain_dev,
    authSourceKey = "oneIAMNEXTDevRedirectUrl",
    webAuthKey = "oneIAMNEXTDevRedirectUrl",
)

/** Every other environment, signed in through the production sign-in server. */
object ProductionEnvironmentConfig : EnvironmentConfig(
    authConfigKey = "oneIAMNEXTProdClientId",
    displayNameRes = R.string.start_oneiam_domain_prod,
    authSourceKey = "oneIAMNEXTProdRedirectUrl",
    webAuthKey = "oneIAMNEXTProdRedirectUrl",
)
