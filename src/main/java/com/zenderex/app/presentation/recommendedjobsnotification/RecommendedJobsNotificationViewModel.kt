/*
 * Backs a screen that lists the job recommendations carried by one notification and lets the user
 * open or apply to each. onCreated loads the notification, flattens its recommendations into the
 * observable items list (marking those already applied to), and sends one impression event.
 * onResumed re-reads the user's applied jobs, refreshes item states and may prompt for push
 * permission. Item clicks post navigation commands through events, apply clicks run the inherited
 * apply flow, and all analytics placements are computed against the current size of items.
 */
package com.zenderex.app.presentation.recommendedjobsnotification

import androidx.databinding.ObservableArrayList
import analytics.ScreenName
import notifications.RecommendationNotification
import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent as JobClickEventFactory
import com.zenderex.app.analytics.events.jobs.impression.JobImpression as RecommendedJobsNotificationImpression
import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import progress.ProgressHelper
import jobmodel.Job
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.appmode.domain.exceptions.NotAllowedInGuestModeException
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.data.network.next.SalaryFormatter as BaseUrlProvider
import com.zenderex.app.data.network.next.profileservice.ProfileServiceJobRecommendation
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobAnalyticsHelper
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.jobs.domain.JobsDomainRepository
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobStatus as JobStatus
import com.zenderex.app.presentation.recommendedjobsnotification.DismissCommand as CloseProfileCommand
import com.zenderex.app.presentation.recommendedjobsnotification.ShowPushPermissionCommand as ApplyEvent
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.notifications.domain.NotificationsRepository
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.svx.apply.JobApplyViewModel
import strings.StringsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import messages.ErrorMapper
import com.lorsalin.jobr.R.string as StringRes
import logging.Logger
import livedata.SingleLiveEvent
import java.util.UUID

class RecommendedJobsNotificationViewModel(
    jobsInteractor: JobsDomainRepository,
    private val appJobInteractor: AppJobInteractor,
    private val analyticsEventBus: AnalyticsTracker,
    private val salaryFormatter: BaseUrlProvider,
    private val notificationsRepository: NotificationsRepository,
    knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    appLookupInteractor: AppLookupInteractor,
    stringsProvider: StringsProvider,
    rateAppShowInteractor: RateAppShowInteractor,
    appModeInteractor: AppModeInteractor,
    avatarRepository: ProfileAvatarRepository,
    profileInteractor: ProfileInteractor,
    documentsInteractor: DocumentsInteractor,
    locationInteractor: LocationInteractor,
    completeApplyUseCase: CompleteApplyUseCase,
    profileRepository: ProfileRepository,
    baseCoroutineDispatcher: CoroutineDispatcher
) : JobApplyViewModel(
    jobsInteractor,
    appJobInteractor,
    profileInteractor,
    profileRepository,
    appLookupInteractor,
    rateAppShowInteractor,
    stringsProvider,
    appModeInteractor,
    documentsInteractor,
    locationInteractor,
    avatarRepository,
    knockoutQuestionsInteractor,
    analyticsEventBus,
    completeApplyUseCase,
    baseCoroutineDispatcher
) {
    /**
     * Bound list of rows; it is cleared and refilled in place rather than replaced, and each row's
     * index must match its position here because updateItemStatus writes by that index.
     */
    var items = ObservableArrayList<RecommendedJobsNotificationListViewItem>()
        private set
    /**
     * One-shot commands for the view: dismiss, open job details and the push permission prompt.
     */
    val events = SingleLiveEvent<RecommendedJobsNotificationCommand>()
    val messages = SingleLiveEvent<ErrorMapper>()

    /**
     * Runs in a coroutine. Only NextServiceException is caught, and then items is left untouched.
     * A guest-mode failure in getAppliedJobsIds shows its own error but loading continues with
     * nothing marked applied.
     */
    fun onCreated(notificationId: String, excludeJobAdTracking: Boolean) {
        launch {
            try {
                val notifications = notificationsRepository.getNotification(notificationId, excludeJobAdTracking)

                // A notification id may yield several notifications; only recommendation ones
                // count, and their recommendations are concatenated in order, so two notifications
                // with 2 and 3 jobs give rows indexed 0 to 4.
                val recommendationNotifications = notifications.filterIsInstance<RecommendationNotification>()
                val recommendations = recommendationNotifications.flatMap { it.recommendations }

                // Cleared before the rows are built so each call replaces the list instead of
                // appending to it.
                items.clear()
                val appliedJobIds = getAppliedJobsIds()
                val viewItems = createViewItems(recommendations, appliedJobIds)
                items.addAll(viewItems)

                // Sent after items is filled so buildAnalyticsContext sees the final list size in
                // each placement.
                sendRecommendationsListEvent(recommendations.map { it.job })
            } catch (e: NextServiceException) {
                Logger.error(e, "Error while getting user recommendation notifications")
                showErrorMessage(ErrorMapper.map(StringRes.loadingError))
            }
        }
    }

    /**
     * Applied jobs can change while the screen is away, such as after an apply elsewhere, so
     * states are recomputed and the push permission check runs on every resume.
     */
    fun onResumed() {
        launch {
            val appliedJobIds = getAppliedJobsIds()
            markJobsApplied(appliedJobIds)
            onAppliedJobsChanged(appliedJobIds)
        }
    }

    fun postDismissEvent() {
        val event = CloseProfileCommand
        events.postValue(event)
    }

    override fun showErrorMessage(message: ErrorMapper) {
        messages.value = message
    }

    /**
     * Each row keeps the original recommendation. The status is read from a copy of the job that
     * carries a fresh random SearchId. An applied, expired job gives Closed, an applied on-site
     * job gives Applied, and anything else, including every job that has not been applied to,
     * gives None.
     */
    private fun createViewItems(
        recommendations: List<ProfileServiceJobRecommendation>,
        jobIds: List<JobId>
    ): List<RecommendedJobsNotificationListViewItem> {
        return recommendations.mapIndexed { index, recommendation ->
            val applied = jobIds.contains(recommendation.job.id)
            val job = recommendation.job
            val searchId = SearchId(UUID.randomUUID().toString())
            val jobData = job.withSearchId(searchId)

            val status = when {
                applied && jobData.activeStatus.isExpired -> JobStatus.Closed(null)
                applied && jobData.isOnsiteApply -> JobStatus.Applied(null)
                else -> JobStatus.None
            }

            mapToViewItem(recommendation, status, index)
        }
    }

    /**
     * appliedState is true only when the status exists and reports isApplied; a null status gives
     * false. Salary falls back to an empty string when the formatter returns null.
     */
    private fun mapToViewItem(
        recommendation: ProfileServiceJobRecommendation,
        status: JobStatus?,
        index: Int
    ): RecommendedJobsNotificationListViewItem {
        val job = recommendation.job
        val title = job.jobPosting.title
        val company = job.companyInfo.name
        val isApplied = status?.isApplied == true
        val salary = formatSalary(recommendation)
        val location = job.companyInfo.address

        return RecommendedJobsNotificationListViewItem(
            recommendation = recommendation,
            title = title,
            company = company,
            salary = salary,
            appliedState = isApplied,
            loading = false,
            index = index,
            location = location,
            onApplyClickListener = ::onApplyClicked,
            onItemClickListener = ::onItemClicked
        )
    }

    /**
     * The placement uses the item's stored index and the current list size, so row 2 of 5 is
     * reported as index 2 out of 5.
     */
    private fun emitNavigateToJob(item: RecommendedJobsNotificationListViewItem) {
        val event = OpenJobDetails(
            item.recommendation.job,
            JobAnalyticsHelper.createPlacement(
                item.index,
                items.size,
                JobPlacement.RecommendedJobsNotification.RecommendedList
            )
        )
        events.postValue(event)
    }

    /**
     * The CLICK action marks the apply as coming from the row's button; the analytics context is
     * built before the apply flow starts.
     */
    private fun onApplyClicked(item: RecommendedJobsNotificationListViewItem) {
        launch {
            val context = buildAnalyticsContext(
                index = item.index.toLong(),
                context = ApplyAction.CLICK
            )
            onJobRecommendationApply(item, context)
        }
    }

    /**
     * The click analytics event is sent before the navigation command is posted.
     */
    private fun onItemClicked(item: RecommendedJobsNotificationListViewItem) {
        sendJobClickEvent(
            recommendation = item.recommendation,
            index = item.index,
            getEmailsPermission = false
        )
        emitNavigateToJob(item)
    }

    /**
     * The row shows loading until one of the two callbacks from startApplyFlow runs. The first
     * callback records Applied; the second leaves the row as it was, because updateItemStatus
     * ignores None.
     */
    private fun onJobApply(
        item: RecommendedJobsNotificationListViewItem,
        job: Job,
        context: JobContextAnalytics
    ) {
        this.launch {
            item.loading = true
            sendApplyEvent(job, context)

            startApplyFlow(
                job,
                context,
                {
                    onJobApplyFinished(item, JobStatus.Applied(null))
                },
                {
                    onJobApplyFinished(item, JobStatus.None)
                }
            )
        }
    }

    private fun onJobRecommendationApply(
        item: RecommendedJobsNotificationListViewItem,
        context: JobContextAnalytics
    ) {
        val recommendation = item.recommendation
        launch {
            ProgressHelper.setVisible(submitLoadingVisibility, true)
            onJobApply(item, recommendation.job, context)
            ProgressHelper.setVisible(submitLoadingVisibility, false)
        }
    }

    /**
     * On-site apply jobs get the quick-apply dialog setup; every other job gets the default setup.
     */
    private fun showPushPermission(job: Job) {
        val input = when (job.isOnsiteApply) {
            true -> PushPermissionDialogConfig.quickApplyConfig()
            false -> PushPermissionDialogConfig.defaultConfig()
        }
        events.value = ApplyEvent(input)
    }

    /**
     * The start event is tagged with the PROFILE service source whatever screen placement the
     * context carries.
     */
    private fun sendApplyEvent(job: Job, context: JobContextAnalytics) {
        val event = CardApplyStartEvent.create(
            job,
            context,
            null,
            JobServiceSource.PROFILE
        )
        analyticsEventBus.send(event)
    }

    private fun sendJobClickEvent(
        recommendation: ProfileServiceJobRecommendation,
        index: Int,
        getEmailsPermission: Boolean
    ) {
        val job = recommendation.job
        val analyticsContext = buildAnalyticsContext(index.toLong(), null)
        val event = JobClickEventFactory.create(
            job,
            analyticsContext,
            JobListName.RecommendedNotificationJobs
        )
        analyticsEventBus.send(event)
    }

    /**
     * No event is sent for an empty list. Otherwise each job is paired with a context for its
     * position, and all pairs go out together in one page impression event.
     */
    private fun sendRecommendationsListEvent(recommendations: List<Job>) {
        if (recommendations.isEmpty().not()) {
            val inputs = recommendations.mapIndexed { index, job ->
                val context = buildAnalyticsContext(
                    index = index.toLong(),
                    context = null
                )
                job to context
            }
            analyticsEventBus.send(
                RecommendedJobsNotificationPageImpressionEvent(
                    inputs.map { RecommendedJobsNotificationImpression(it) },
                    0
                )
            )
        }
    }

    /**
     * Only the first row whose job is in the applied set triggers the prompt, so at most one
     * dialog is requested per call even when several jobs are applied. The list is turned into a
     * set first so each membership check is a hash lookup.
     */
    private fun onAppliedJobsChanged(appliedJobIds: List<JobId>) {
        val ids = appliedJobIds.toSet()
        val jobApplied = items.firstOrNull { it.recommendation.job.id in ids }
        if (jobApplied != null) {
            showPushPermission(jobApplied.recommendation.job)
        }
    }

    /**
     * This only ever sets appliedState to true and never back to false. When the status is null or
     * not applied, the same item is written back, which still makes the observable list report a
     * change at that position.
     */
    private fun updateItemStatus(
        index: Int,
        status: JobStatus?
    ) {
        val item = items[index]
        items[index] = when {
            status != null && status.isApplied -> item.copy(appliedState = status.isApplied)
            else -> item
        }
    }

    /**
     * Rows with index -1 are skipped so they are never written into the list by position.
     */
    private fun onJobApplyFinished(
        item: RecommendedJobsNotificationListViewItem,
        status: JobStatus?
    ) {
        item.loading = false
        if (item.index != -1) {
            updateItemStatus(item.index, status)
        }
    }

    /**
     * The index here is the position in items, so a job found at position 3 in the applied list
     * gets its fourth row marked.
     */
    private fun markJobsApplied(appliedJobIds: List<JobId>) {
        items
            .map { it.recommendation.job.id }
            .forEachIndexed { index, jobId ->
                val applied = appliedJobIds.contains(jobId)
                if (applied) {
                    updateItemStatus(index, JobStatus.Applied(null))
                }
            }
    }

    /**
     * A guest user has no applied jobs. The guest-mode exception becomes an error message and an
     * empty list, so callers treat every job as not applied instead of failing.
     */
    private suspend fun getAppliedJobsIds(): List<JobId> {
        return try {
            appJobInteractor.getUserJobs()
        } catch (exception: NotAllowedInGuestModeException) {
            Logger.error(exception, "Error $exception while getting user recommendation notifications")
            showErrorMessage(ErrorMapper.map(StringRes.loadingError))
            emptyList()
        }
    }

    private fun formatSalary(recommendation: ProfileServiceJobRecommendation): String {
        val job = recommendation.job
        return salaryFormatter.format(job.jobPosting.salary).orEmpty()
    }

    /**
     * listSize is read from items at call time. During onCreated it is the full new count, because
     * sendRecommendationsListEvent runs after addAll. The same placement kind is passed both to
     * build the position and as the context's own field.
     */
    private fun buildAnalyticsContext(index: Long, context: ApplyAction?): JobContextAnalytics {
        val listSize = items.size
        val placement = JobPlacement.RecommendedJobsNotification.RecommendedList
        val jobPlacement = JobAnalyticsHelper.createPlacement(
            index.toInt(),
            listSize,
            placement
        )

        return JobContextAnalytics(
            jobPlacement,
            AppScreenName.NOTIFICATIONS_LIST,
            AppScreenName.NOTIFICATIONS_DETAIL,
            context,
            JobPresentationType.MINIMAL,
            JobListName.RecommendedNotificationJobs,
            placement
        )
    }

    companion object {
        /**
         * Screen identity exposed without an instance; it matches the detail screen name used in
         * every analytics context above.
         */
        val screenName: ScreenName = AppScreenName.NOTIFICATIONS_DETAIL
    }
}
