/*
 * Registers DocumentsInteractorImpl so each injection of DocumentsInteractor gets a new instance
 * with constructor arguments resolved by type.
 */
package com.zenderex.app.di.onboarding

import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractorImpl
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val documentsModule = module {

    factoryOf(::DocumentsInteractorImpl) bind DocumentsInteractor::class

}
