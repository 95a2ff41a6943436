/*
 * Keeps applied job cards in memory, keyed by AppliedJobId, and exposes them as flows that re-emit
 * whenever the map changes. Writes go through clear and addAppliedJob, which swap in a whole new
 * map inside MutableStateFlow.update.
 */
package com.zenderex.app.apply.data

import com.zenderex.app.data.network.next.profileservice.apply.AppliedJobId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import jobcard.JobCard

class AppliedJobsLocalSource {

    private val appliedJobsState = MutableStateFlow<Map<AppliedJobId, JobCard>>(emptyMap())


    /**
     * List order follows the map's iteration order, which for the LinkedHashMap made by
     * toMutableMap is first insertion, so re-adding an id keeps its place.
     */
    private val jobsList = appliedJobsState.map {
        (it.values.toList())
    }

    private val completedJobs = jobsList.map {
        it.filter { jobCard -> jobCard.applyInfo.completedDate == null }
    }

    private val pendingJobs = jobsList.map {
        it.filter { jobCard -> jobCard.applyInfo.completedDate != null }
    }

    fun clear() {
        appliedJobsState.update {
            emptyMap()
        }
    }

    fun getJobs(): Flow<List<JobCard>> {
        return jobsList
    }

    fun getCompletedJobs(): Flow<List<JobCard>> {
        return pendingJobs
    }

    fun getPendingJobs(): Flow<List<JobCard>> {
        return completedJobs
    }

    fun addAppliedJob(appliedJob: JobCard) {
        appliedJobsState.update {
            // Copies the map so the previous state value is not mutated; a card whose id already
            // exists replaces the old card.
            it.toMutableMap().apply {
                put(appliedJob.id, appliedJob)
            }
        }
    }
}
