/*
 * Wires experiments in Koin: the repository wraps AmplitudeManager, and the interactor uses that
 * repository.
 */
package com.zenderex.app.di.experiment

import com.zenderex.app.data.analytics.AmplitudeManager
import experimentdata.ExperimentRepositoryImpl
import experiment.ExperimentInteractor
import experiment.ExperimentRepository
import org.koin.dsl.module

val experimentModule =
    module {
        // Typed as the interface so get<ExperimentRepository>() below resolves it.
        single<ExperimentRepository> { ExperimentRepositoryImpl(get<AmplitudeManager>()) }

        single { ExperimentInteractor(get<ExperimentRepository>()) }
    }
