package com.zenderex.app.domain.analytics

import paging.JobPageInfo

/**
 * Builds the page info of a job shown at [index] (zero-based) of a one-page list of [listSize]
 * jobs: the job's position, page 0 and the number of jobs shown. [placement] names the list; the
 * page info is the same whichever list it is.
 *
 * The app asks for it under several names; they all give this same page info.
 */
object JobAnalyticsHelper {

    @Suppress("UNUSED_PARAMETER")
    fun createJobPageInfo(index: Int, listSize: Int, placement: JobPlacement): JobPageInfo =
        JobPageInfo(rankPageJob = index, rankPageTotal = 0, rankPageJobSelected = listSize)

    fun createPageInfo(index: Int, totalJobsCount: Int, placement: JobPlacement): JobPageInfo =
        createJobPageInfo(index, totalJobsCount, placement)

    fun createPlacement(index: Int, listSize: Int, placement: JobPlacement): JobPageInfo =
        createJobPageInfo(index, listSize, placement)

    fun placementFor(index: Int, listSize: Int, placement: JobPlacement): JobPageInfo =
        createJobPageInfo(index, listSize, placement)

    fun pageInfo(pageIndex: Int, pageSize: Int, placement: JobPlacement): JobPageInfo =
        createJobPageInfo(pageIndex, pageSize, placement)
}

/**
 * The page info of the job at [index] of a one-page list of [listSize] jobs (see
 * [JobAnalyticsHelper]).
 */
fun createJobPosition(index: Int, listSize: Int, placement: JobPlacement): JobPageInfo =
    JobAnalyticsHelper.createJobPageInfo(index, listSize, placement)

fun createPositionInfo(position: Int, listSize: Int, placement: JobPlacement): JobPageInfo =
    JobAnalyticsHelper.createJobPageInfo(position, listSize, placement)

fun jobListPosition(index: Int, listSize: Int, placement: JobPlacement): JobPageInfo =
    JobAnalyticsHelper.createJobPageInfo(index, listSize, placement)
