/*
 * Registers the liked-jobs interactor and repository as Koin singletons, each bound to its
 * interface so it resolves by that type, with constructor arguments injected from the container.
 */
package com.zenderex.app.di.jobs

import com.zenderex.app.domain.job.likedjobs.LikedInteractorImpl
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.jobs.liked.LikedJobsRepository
import com.zenderex.app.jobs.liked.LikedRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val likedJobsModule: Module = module {

    singleOf(::LikedInteractorImpl) bind LikedJobsInteractor::class

    singleOf(::LikedRepositoryImpl) bind LikedJobsRepository::class

}
