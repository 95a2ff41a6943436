/*
 * Refreshes saved jobs by fetching liked and disliked jobs from their repositories at the same
 * time on the IO dispatcher. Each fetch turns its raised error into an Either. Both results are
 * awaited together, and any Left is only logged, so invoke returns normally even when one or both
 * fetches fail.
 */
package com.zenderex.app.domain.job

import arrow.core.raise.recover
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobResult
import com.zenderex.app.domain.job.likedjobs.LikedJobResult
import com.zenderex.app.jobs.disliked.DislikedRepository
import com.zenderex.app.jobs.liked.LikedJobsRepository
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import arrow.core.Either as ApplyOutcome

internal class FetchSavedJobsUseCaseImpl(
    private val likedRepository: LikedJobsRepository,
    private val dislikedRepository: DislikedRepository,
) : FetchSavedJobsUseCase {

    override suspend operator fun invoke() {
        // Liked and disliked jobs are fetched in parallel; failures are only logged
        coroutineScope {
            val updateLikedJobs = async(Dispatchers.IO) {
                // Errors raised through recover become Left, so one failing list does
                // not cancel the other. Thrown exceptions are not caught and still cancel the
                // whole coroutineScope.
                recover(
                    block = {
                        likedRepository.fetchRemoteLikedJobs()
                        ApplyOutcome.Right(Unit)
                    },
                    recover = { err: LikedJobResult ->
                        ApplyOutcome.Left(err)
                    },
                )
            }
            // This is started before anything is awaited, so it runs alongside the liked-jobs
            // fetch.
            val updateDislikedJobs = async(Dispatchers.IO) {
                recover(
                    block = {
                        dislikedRepository.fetchDislikedJobs(this)
                        ApplyOutcome.Right(Unit)
                    },
                    recover = { err: DislikedJobResult ->
                        ApplyOutcome.Left(err)
                    },
                )
            }

            // Results come back in argument order: index 0 holds the liked outcome and index 1 the
            // disliked one.
            val outcomes = awaitAll(updateLikedJobs, updateDislikedJobs)
            if (outcomes[0].isLeft()) {
                // awaitAll returns a list typed by the two Eithers' common supertype, so the Left
                // is cast back to its concrete error type, and erasure makes that cast unchecked.
                @Suppress("UNCHECKED_CAST")
                val err = (outcomes[0] as ApplyOutcome.Left<LikedJobResult>).value
                Logger.e("Error fetching liked jobs")
            }
            if (outcomes[1].isLeft()) {
                @Suppress("UNCHECKED_CAST")
                val err = (outcomes[1] as ApplyOutcome.Left<DislikedJobResult>).value
                Logger.e("Error fetching disliked jobs")
            }
        }
    }
}
