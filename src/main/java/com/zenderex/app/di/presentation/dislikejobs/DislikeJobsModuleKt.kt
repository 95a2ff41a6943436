/*
 * Registers the dislike-jobs data layer as two Koin singletons. The remote source is built from
 * the API key and network clients, and the database source from the Room manager and a mapper.
 * Each is created on first request and then shared.
 */
package com.zenderex.app.di.presentation.dislikejobs

import com.zenderex.app.data.database.DislikeJobsDatabaseSource
import com.zenderex.app.data.database.DislikeJobsDatabaseSourceImpl
import com.zenderex.app.di.getApiKey
import com.zenderex.app.jobs.dislike.data.DislikeJobsRemoteDataSource
import com.zenderex.app.jobs.dislike.data.DislikeJobsRemoteDataSourceImpl
import org.koin.dsl.module

private val dislikeJobsModule = module {
    // Bound only under the interface type, so callers must inject DislikeJobsRemoteDataSource, not
    // the Impl class.
    single<DislikeJobsRemoteDataSource> {
        DislikeJobsRemoteDataSourceImpl(
            apiKey = getApiKey(),
            dislikeJobsApi = get(),
            savedJobApi = get(),
            fetchSimilarJobsFromSourceSharedFlow = get(),
            authenticatedNextClient = get()
        )
    }

    single<DislikeJobsDatabaseSource> {
        DislikeJobsDatabaseSourceImpl(
            roomDatabaseManager = get(),
            appDatabaseMapper = get(),
        )
    }
}

fun getDislikeJobsModule() = dislikeJobsModule
