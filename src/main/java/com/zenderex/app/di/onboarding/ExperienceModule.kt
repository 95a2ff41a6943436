/*
 * Registers a Koin factory that creates a new ExperienceRepositoryImpl on every injection and
 * binds it to the ExperienceRepository type.
 */
package com.zenderex.app.di.onboarding

import com.zenderex.app.onboarding.experience.ExperienceRepository
import com.zenderex.app.onboarding.experience.ExperienceRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private val experienceModule: Module = module {
    // Constructor arguments: database manager, preference store, lookup interactor, profile API source
    factory {
        // Each get() resolves its constructor parameter's type from the loaded modules, so a
        // missing definition fails only when this factory first runs.
        ExperienceRepositoryImpl(
            get(),
            get(),
            get(),
            get()
        )
    } bind ExperienceRepository::class
}

fun getExperienceModule(): Module = experienceModule
