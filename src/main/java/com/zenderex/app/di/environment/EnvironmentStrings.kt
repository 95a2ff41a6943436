package com.zenderex.app.di.environment

import androidx.annotation.StringRes
import com.lorsalin.jobr.R

/**
 * Where an environment's sign-in settings come from: the qualifiers of the Koin Strings that hold
 * the OneIAM tenant value ([domainQualifier]), client id and redirect URL ([callbackQualifier]),
 * and the string resource with the OneIAM server's domain ([appNameRes]).
 */
sealed class ApplyEvent(
    val domainQualifier: String,
    val clientIdQualifier: String,
    val callbackQualifier: String,
    @StringRes val appNameRes: Int,
)

/**
 * The development environment: the local server.
 */
object ApplyConfirmationParams : ApplyEvent(
    domainQualifier = "oneIAMNEXTDevAcrTenantValue",
    clientIdQualifier = "oneIAMNEXTDevClientId",
    callbackQualifier = "oneIAMNEXTDevRedirectUrl",
    appNameRes = R.string.start_oneiam_domain_dev,
)

/**
 * The staging environment, signed in through the pre-production OneIAM.
 */
object ApplyCommand : ApplyEvent(
    domainQualifier = "oneIAMNEXTPreProdAcrTenantValue",
    clientIdQualifier = "oneIAMNEXTPreProdClientId",
    callbackQualifier = "oneIAMNEXTPreProdRedirectUrl",
    appNameRes = R.string.start_oneiam_domain_preprod,
)

/**
 * Every other environment, signed in through the production OneIAM.
 */
object DiversityCommand : ApplyEvent(
    domainQualifier = "oneIAMNEXTProdAcrTenantValue",
    clientIdQualifier = "oneIAMNEXTProdClientId",
    callbackQualifier = "oneIAMNEXTProdRedirectUrl",
    appNameRes = R.string.start_oneiam_domain_prod,
)
