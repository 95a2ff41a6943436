package com.zenderex.app.di.onboarding

import org.koin.core.module.Module

/**
 * The onboarding modules declared as plain values, as the onboarding module includes them.
 */
fun getSkillsModule(): Module = skillsModule

fun getDocumentsModule(): Module = documentsModule
