/*
 * Turns a list of saved jobs into job card items, one card per job in input order. For each job,
 * map reads the current saved status from the status interactor and formats the title, locations,
 * salary and employment types. It also asks the app job interactor whether the job key is saved.
 * Each card's click callbacks route back to the caller's handlers, and each card gets an analytics
 * factory bound to its list index. Because the status read suspends, map must run inside a
 * coroutine.
 */
package com.zenderex.app.presentation.savedjobs

import com.alsatro.design.compose.components.DialogDefaults
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobContextAnalyticsFactory
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.model.v2.JobStatusV2
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.util.StringsProvider
import kotlinx.coroutines.flow.first
import model.SavedJob

class SavedJobsListViewItemMapper(
    private val stringsProvider: StringsProvider,
    private val jobContextAnalyticsFactory: JobContextAnalyticsFactory,
    private val salaryFormatter: SalaryFormatter,
    private val appJobInteractor: AppJobInteractor,
    private val jobStatusInteractor: JobStatusInteractor
) {
    /** Builds the analytics context for the item at [viewItemIndex] and the given apply action. */
    private fun getJobContextAnalytics(viewItemIndex: Int): (ApplyAction?) -> JobContextAnalytics =
        { applyAction: ApplyAction? ->
            jobContextAnalyticsFactory.create(
                viewItemIndex,
                applyAction
            )
        }

    /** Expired jobs get their title formatted by the strings provider. */
    private fun formatTitleForStatus(
        title: String,
        status: JobStatusV2
    ): String = if (status == JobStatusV2.EXPIRED) {
        stringsProvider.formatExpiredTitle(title)
    } else {
        title
    }

    /**
     * Jobs are handled one after another, each suspending on its own status read, so an empty list
     * returns an empty mutable list right away.
     */
    suspend fun map(
        list: List<SavedJob>,
        onDetailsClicked: (SavedJob, JobContextAnalytics) -> Unit,
        onSaveClicked: (JobCardItem, JobContextAnalytics, () -> Unit) -> Unit,
        onJobApply: (JobCardItem, JobContextAnalytics) -> Unit,
        onViewApplicationClicked: (String) -> Unit
    ) =
        list.mapIndexed { index, savedJob ->
            val title = savedJob.job.details.title
            val uuid = savedJob.job.id
            val cardDefaults = SavedJobCardDefaults.create()

            // Only the first emitted status is taken, so later changes do not reach an existing
            // card until the list is mapped again; first() suspends until the flow emits.
            val jobStatus = jobStatusInteractor.observeSavedStatus(savedJob.job.id).first()
            val companyImage = savedJob.job.company.logoUrl
            val locationDisplay = stringsProvider.formatLocations(savedJob.job.details.locations.map { it.toString() })
            // A null result from the formatter becomes an empty string, so the card always gets a
            // non-null salary.
            val salary = salaryFormatter.format(savedJob.job.details.salary).orEmpty()
            // A null apply type makes both this flag and isOnsite false.
            val isOffsite = savedJob.job.applyInfo.applyType?.isOffsite == true
            val isOnsite = savedJob.job.applyInfo.applyType?.isOnsite == true
            // The expired flag and the title formatting use the job's own details status, not the
            // status read from the interactor above.
            val isExpired = savedJob.job.details.status == JobStatusV2.EXPIRED
            // Names are joined with the default ", " separator, so FULL_TIME and CONTRACT give
            // "FULL_TIME, CONTRACT", and no types give an empty string.
            val employmentType = savedJob.job.details.employmentTypes.joinToString { tag -> tag.name }
            // Only an EXPIRED status changes the title; any other status leaves it as it is.
            val modifiedSearchTitle = formatTitleForStatus(
                savedJob.job.details.title,
                savedJob.job.details.status
            )
            val isSaved =
                appJobInteractor.isSaved(savedJob.job.metadata.jobKey)
            val companyName = savedJob.job.company.name
            val logoUrl = savedJob.job.company.logoUrl
            val relevantSkills = savedJob.job.metadata.relevantSkills.orEmpty()

            // Most arguments are positional, so their order must match the JobCardItem
            // constructor. The literal null and false values fill fixed slots in that order.
            JobCardItem(
                title,
                uuid,
                cardDefaults,
                jobStatus,
                companyImage,
                locationDisplay,
                null,
                employmentType,
                salary,
                isOffsite,
                isOnsite,
                isExpired,
                isSaved,
                false,
                getJobContextAnalytics(index),
                modifiedSearchTitle,
                DialogDefaults(
                    logoUrl,
                    companyName
                ),
                false,
                relevantSkills,
                onDetailsClicked = { item, context: JobContextAnalytics ->
                    invokeDetailsClick(onDetailsClicked, savedJob, item, context)
                },
                onJobApply = { item, context: JobContextAnalytics ->
                    invokeJobApply(onJobApply, item, context)
                },
                onSaveClicked = { item, analytics, callback ->
                    invokeSaveClick(onSaveClicked, item, analytics, callback)
                },
                onViewApplicationClicked = { invokeViewApplication(onViewApplicationClicked, savedJob, it) }
            )
        }.toMutableList()

    /**
     * The card item is not used; the handler gets the original SavedJob so it can open the full
     * job.
     */
    private fun invokeDetailsClick(
        onDetailsClicked: (SavedJob, JobContextAnalytics) -> Unit,
        savedJob: SavedJob,
        item: JobCardItem,
        jobContextAnalytics: JobContextAnalytics
    ) {
        onDetailsClicked.invoke(savedJob, jobContextAnalytics)
    }

    /**
     * The completion callback is passed through unchanged, so the caller's handler decides when to
     * call it.
     */
    private fun invokeSaveClick(
        onSaveClicked: (JobCardItem, JobContextAnalytics, () -> Unit) -> Unit,
        viewItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        onFinished: () -> Unit
    ) {
        onSaveClicked.invoke(viewItem, jobContextAnalytics, onFinished)
    }

    private fun invokeJobApply(
        onJobApply: (JobCardItem, JobContextAnalytics) -> Unit,
        viewItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
    ) {
        onJobApply.invoke(viewItem, jobContextAnalytics)
    }

    /**
     * The card argument is not used; the handler gets the job's application id instead.
     */
    private fun invokeViewApplication(
        onViewApplicationClicked: (String) -> Unit,
        savedJob: SavedJob,
        it: JobCardItem
    ) {
        onViewApplicationClicked.invoke(savedJob.job.applyInfo.applicationId)
    }
}
