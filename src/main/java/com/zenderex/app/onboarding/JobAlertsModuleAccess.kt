package com.zenderex.app.onboarding

import org.koin.core.module.Module

/**
 * The job alert screens' module, as the onboarding module includes it.
 */
fun getJobAlertsModule(): Module = jobAlertsModule
