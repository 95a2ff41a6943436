/*
 * Registers license-screen dependencies: a new ArtifactRepositoryImpl per request, injected as
 * ArtifactRepository into LicenseViewModel's constructor.
 */
package com.zenderex.app.di.license

import com.zenderex.app.licenses.data.ArtifactRepository
import com.zenderex.app.licenses.data.ArtifactRepositoryImpl
import com.zenderex.app.licenses.ui.LicenseViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

val licenseModule = module {

    // Throws unless an Android context was registered at Koin startup.
    factory { ArtifactRepositoryImpl(androidContext()) } bind ArtifactRepository::class

    viewModelOf(::LicenseViewModel)
}
