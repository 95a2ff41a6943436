/*
 * Keeps saved jobs in memory in one state flow, as a map keyed by saved-job id. Add, remove and
 * clear each build a new map inside update. The liked and disliked flows filter every new map's
 * values by type.
 */
package com.zenderex.app.jobs.saved.data

import com.zenderex.app.domain.job.model.SavedJobId
import com.zenderex.app.domain.job.model.SavedJobType
import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import model.SavedJob

class SavedJobsLocalStorage {

    private val savedJobsState = MutableStateFlow<Map<SavedJobId, SavedJob>>(emptyMap())

    private val allSavedJobs = savedJobsState
        .map { it.values.toList() }

    val likedJobs = allSavedJobs.map { savedJobs ->
        savedJobs.filter { it.type == SavedJobType.LIKED }
    }

    val dislikedJobs = allSavedJobs.map { savedJobs ->
        savedJobs.filter { it.type == SavedJobType.DISLIKED }
    }

    fun clearSavedJobs() {
        savedJobsState.update { emptyMap() }
    }

    fun removeSavedJob(jobId: JobId) {
        savedJobsState.update { oldMap ->
            val newMap = oldMap.toMutableMap()
            // The map is searched by the wrapped job's id, not by the saved-job key. Only the
            // first match is removed; with no match, nothing changes.
            val entryToRemove = newMap.values.firstOrNull { it.job.id == jobId }
            val likeJobIdToRemove = entryToRemove?.id
            newMap.remove(likeJobIdToRemove)
            newMap
        }
    }

    fun addSavedJob(savedJob: SavedJob) {
        savedJobsState.update { oldMap ->
            val newMap = oldMap.toMutableMap()
            // An entry with an existing id replaces the earlier one rather than adding a
            // duplicate.
            newMap[savedJob.id] = savedJob
            newMap
        }
    }
}
