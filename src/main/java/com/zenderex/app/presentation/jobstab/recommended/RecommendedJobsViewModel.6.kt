package com.zenderex.app.presentation.jobstab.recommended

import androidx.databinding.ObservableArrayList
import com.alsatro.design.compose.components.CompanyLogo
import com.zenderex.app.data.network.next.BaseUrlProvider
import com.zenderex.app.data.network.next.profileservice.FilterSpecialCharsUseCase
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.svx.apply.JobApplyViewModel
import common.SessionStore
import common.SingleLiveEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import strings.StringsProvider

@HiltViewModel
class RecommendedJobsViewModel @Inject constructor(
    private val appJobInteractor: AppJobInteractor,
    private val stringsProvider: StringsProvider,
    private val baseUrlProvider: BaseUrlProvider,
    private val jobStatusInteractor: JobStatusInteractor,
    private val sessionStore: SessionStore
) : JobApplyViewModel() {
    /**
     * Holds mixed item types, so readers filter for JobCardItem before use.
     */
    private val jobCardItems = ObservableArrayList<Any>()
    private val recommendations = ArrayList<FilterSpecialCharsUseCase>()
    private val fetchedJobs = ArrayList<jobmodel.Job>()
    private val recentLocationsState = SingleLiveEvent<ScrollCommand>()

    companion object {
        fun getScreenName(): AppScreenName = getAppScreenName()
    }

    private suspend fun recentProfileLocationJobsLoaderAction(refresh: Boolean) =
        toLoaderResult(loadRecentProfileLocationJobs(refresh))

    private suspend fun recentSearchJobsLoaderAction(refresh: Boolean) =
        toLoaderResult(loadJobsFromMostRecentSearch(refresh))

    private suspend fun recommendedJobsLoaderAction() = toLoaderResult(loadRecommendedJobs())

    /**
     * Non-card entries in the list are skipped.
     */
    private suspend fun refreshSavedStatuses() = jobCardItems.filterIsInstance<jobcard.JobCardItem>()
        .forEach { jobCardItem -> updateCardSavedStatus(jobCardItem) }

    private suspend fun removeAppliedJobs() {
        val appliedJobIds = appJobInteractor.getStoredAppliedJobsIds()
        val appliedJobs = jobCardItems.filterIsInstance<jobcard.JobCardItem>()
            .filter { appliedJobIds.contains(it.jobId) }
        // Passes false so removing several applied jobs queues no scroll commands.
        appliedJobs.forEach { removeJob(it, false) }
        // Only one message is shown, with the first removed card's title; nothing is shown when no
        // applied jobs were found.
        appliedJobs.firstOrNull()?.let { card -> showJobAppliedMessage(card.title) }
    }

    /**
     * Removes the card and every recommendation and fetched job with the same jobId. The position
     * is read before removal, so it is the slot the card held; if the card is not in the list,
     * indexOf gives -1 and no scroll command is sent.
     */
    private fun removeJob(jobCardItem: jobcard.JobCardItem, needNewRollbackSource: Boolean = true) {
        notifyListChanged()
        val position = jobCardItems.indexOf(jobCardItem)
        recommendations.removeAll(toRecommendedJobItem(jobCardItem))
        fetchedJobs.removeAll(toJobId(jobCardItem))
        jobCardItems.remove(jobCardItem)
        // Callers that remove in bulk pass false so that no scroll command is queued for each
        // removed card.
        if (position >= 0 && needNewRollbackSource) {
            recentLocationsState.value = ScrollCommand(position)
        }

    }

    private fun toJobId(jobCardItem: jobcard.JobCardItem): (jobmodel.Job) -> Boolean =
        { it.jobId == jobCardItem.jobId }

    private suspend fun createJobCardItemFromRecommendation(
        recommendation: FilterSpecialCharsUseCase,
        position: Int,
        onJobCardUpdated: (jobcard.JobCardItem) -> Unit,
        profileCommand: commands.CloseProfileCommand
    ): jobcard.JobCardItem {
        val job = recommendation.job
        val cardUpdateHandler = buildDislikeHandler(position)
        val title = job.details.title
        val jobId = job.jobId
        // first() suspends until each status flow emits once and keeps that value, so the card
        // holds a snapshot rather than following later emissions.
        val savedStatus = jobStatusInteractor.savedStatusFlow(job.jobId).first()
        val appliedStatus = jobStatusInteractor.appliedStatusFlow(job.jobId, job.externalId).first()
        val companyName = job.company.name
        val employmentTypes = stringsProvider.formatEmploymentTypes(job.details.employmentTypes.map { it.toString() })
        val locationText = job.details.locationText
        val tags = job.details.tags.joinToString { toDisplayText(it) }
        // An unresolved image path becomes an empty string.
        val imageUrl = baseUrlProvider.resolveUrl(job.details.imagePath) ?: ""
        // A missing apply type counts as neither quick nor external apply.
        val isQuickApply = job.apply.type?.isQuickApply() == true
        val isExternalApply = job.apply.type?.isExternal() == true
        val isNew = appJobInteractor.isNew(job.posting.date, "Job ID: ${job.jobId}")
        val isRemote = job.details.isRemote
        val companyLogo = CompanyLogo(job.company.logoUrl, job.company.name)
        val postedText = job.posting.postedText ?: ""
        val applyUrl = sessionStore.resolve(job.apply.applyUrl, "Job ID: ${job.jobId}")
        val onDislike = jobcard.JobCardActionListener { viewItem, analytics ->
            dislikeCardAction(job, position, viewItem, analytics)
        }
        val onClick = jobcard.JobCardClickListener { viewItem -> openJobDetails(job, viewItem) }
        return jobcard.JobCardItem(
            title = title,
            jobId = jobId,
            profileCommand = profileCommand,
            savedStatus = savedStatus,
            appliedStatus = appliedStatus,
            companyName = companyName,
            employmentTypes = employmentTypes,
            locationText = locationText,
            tags = tags,
            imageUrl = imageUrl,
            isQuickApply = isQuickApply,
            isExternalApply = isExternalApply,
            isApplied = false,
            isNew = isNew,
            isRemote = isRemote,
            onJobCardUpdated = onJobCardUpdated,
            companyLogo = companyLogo,
            isLiked = false,
            isDisliked = false,
            postedText = postedText,
            applyUrl = applyUrl,
            onCardAction = jobcard.JobCardActionListener(cardUpdateHandler),
            onDislike = onDislike,
            onSaveClick = ::onSaveClick,
            onShareClick = ::onShareClick,
            onClick = onClick
        )
    }

    private fun toRecommendedJobItem(jobCardItem: jobcard.JobCardItem): (FilterSpecialCharsUseCase) -> Boolean =
        { it.job.jobId == jobCardItem.jobId }

    /**
     * The position is fixed when the card is built and is not adjusted if earlier cards are
     * removed afterwards.
     */
    private fun buildDislikeHandler(position: Int): (jobcard.JobCardItem, JobContextAnalytics) -> Unit =
        { viewItem, jobContextAnalytics ->
            updateJobCardItem(viewItem, position, jobContextAnalytics, false, false)
        }

    /**
     * All three lists are cleared before the list change is notified.
     */
    private fun removeAllJobs() {
        recommendations.clear()
        fetchedJobs.clear()
        jobCardItems.clear()
        notifyListChanged()
    }
}
