package com.zenderex.app.presentation.jobstab.recommended

import androidx.databinding.ObservableArrayList
import arrow.core.raise.catch
import arrow.core.raise.either
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobsRepository
import com.zenderex.app.domain.job.likedjobs.LikedJobsRepository
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.svx.apply.JobApplyViewModel
import job.Job
import jobcard.JobCardItem
import kotlinx.coroutines.flow.first
import logging.Logger
import message.ErrorMsg
import res.StringRes

/**
 * A Kotlin view model for recommended jobs screen
 */
open class RecommendedJobsViewModel(
    private val likedJobsRepository: LikedJobsRepository,
    private val dislikedJobsRepository: DislikedJobsRepository,
    private val jobStatusInteractor: JobStatusInteractor
) : JobApplyViewModel() {

    private val jobCardItems = ObservableArrayList<JobCardItem>()

    /**
     * Likes the job, then refreshes the card's saved status; shows an error message on failure
     */
    private suspend fun likeJob(card: JobCardItem, job: Job, analytics: JobContextAnalytics) {
        either { likedJobsRepository.likeJob(job, analytics) }
            .onRight { updateCardSavedStatus(card) }
            .onLeft { showSnackbar(ErrorMsg.fromRes(StringRes.genericError)) }
    }


    /**
     * Removes the job from the disliked jobs, then refreshes the card's saved status;
     * shows an error message on failure
     */
    private suspend fun unDislikeJob(card: JobCardItem, job: Job) {
        either { dislikedJobsRepository.unDislikeJob(job.id) }
            .onRight { updateCardSavedStatus(card) }
            .onLeft { showSnackbar(ErrorMsg.fromRes(StringRes.genericError)) }
    }


    /**
     * Removes the job from the liked jobs, then refreshes the card's saved status;
     * shows an error message on failure
     */
    private suspend fun unLikeJob(card: JobCardItem, job: Job, analytics: JobContextAnalytics) {
        either { likedJobsRepository.unLikeJob(job, analytics) }
            .onRight { updateCardSavedStatus(card) }
            .onLeft { showSnackbar(ErrorMsg.fromRes(StringRes.genericError)) }
    }

   // Helper fns

    /**
     * This helper method loads jobs from jobTitle and location based on the most recent values
     *
     * @return [Boolean] returns true if search was executed otherwise false
     */
    private suspend fun loadJobsFromMostRecentJobTitleAndLocation(
        shouldLoadAdditional: Boolean
    ): Boolean {
        val query = getMostRecentJobTitle()
        val location = getMostRecentJobLocation()
        // Both values are required; if either is missing, no search runs and false is returned.
        if (location == null || query == null) return false
        return searchJobs(query, location, shouldLoadAdditional)
    }

    /**
     * This helper method loads jobs from search based on last selected job title and location
     *
     * @return [Boolean] returns true if search was executed, false if there is no previous
     * selection, null when the previous-search flag is set
     */
    private suspend fun loadJobsFromMostRecentSearch(shouldLoadAdditional: Boolean): Boolean? {
        val (previousSelections, takeFromPreviousSearch) = getPreviousSearches()

        // A set previous-search flag returns null before any search, so callers can tell it apart
        // from having no previous selection.
        if (takeFromPreviousSearch) return null

        // A search runs only when there are previous selections; query and location are taken from
        // them.
        if (takeFromPreviousSearch || previousSelections != null) {
            val query = previousSelections?.jobTitle
            val location = previousSelections?.location
            return searchJobs(query, location, shouldLoadAdditional)
        }

        return false
    }

    /**
     * Update the card's saved status
     */
    private suspend fun updateCardSavedStatus(card: JobCardItem) {
        either {
            catch({
                // first() reads the current saved status once instead of keeping the observation
                // open.
                val status = jobStatusInteractor.observeSavedStatus(card.jobId).first()
                // The item is replaced only when the status changed, so an unchanged card fires no
                // list change notification.
                if (status != card.savedStatus) {
                    // If the card is no longer in the list, index is -1 and the assignment throws;
                    // catch turns that into the logged error and snackbar.
                    val index = jobCardItems.indexOf(card)
                    jobCardItems[index] = card.copy(savedStatus = status)
                }
            }) {
                raise("Couldn't update savedStatus for an item in recommended jobs list: " + it)
            }
        }.onLeft {
            Logger.e(it)
            showSnackbar(ErrorMsg.fromRes(StringRes.genericError))
        }
    }

    private suspend fun loadInitialJobs() {
        // The list is cleared and reset to recommended before the loader runs, so loading starts
        // from an empty list.
        clearAll()
        resetToRecommended()
        runJobsLoaderDispatcher()
    }
    


    companion object {

        /**
         * Reading it through getScreenName before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var SCREEN_NAME: AppScreenName
        fun getScreenName(): AppScreenName = SCREEN_NAME
    }
}
