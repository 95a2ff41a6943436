package com.zenderex.app.di.license

import com.zenderex.app.licenses.data.ArtifactRepository
import com.zenderex.app.licenses.data.ArtifactRepositoryImpl
import com.zenderex.app.licenses.ui.LicenseViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

val licenseModule = module {

    // Each injection builds a new ArtifactRepositoryImpl, which callers can also request as
    // ArtifactRepository.
    factory { ArtifactRepositoryImpl(org.koin.android.ext.koin.a_2.b(this)) } bind ArtifactRepository::class

    viewModelOf(::LicenseViewModel)
}
