package com.zenderex.app.di.onboarding

import org.koin.core.module.Module

/**
 * The onboarding modules that buildOnboardingModule includes by getter, beside those of
 * OnboardingModuleAccess.
 */
fun getViewModelsModule(): Module = viewModelsModule

fun getJobPreferencesModule(): Module = jobPreferencesModule

fun getDiversityModule(): Module = diversityModule
