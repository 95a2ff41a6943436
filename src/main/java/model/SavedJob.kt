package model

import com.zenderex.app.domain.job.model.SavedJobId
import com.zenderex.app.domain.job.model.SavedJobType
import jobmodel.Job

/**
 * A job the user saved (liked) or marked as not interesting (disliked), as the saved-jobs service
 * keeps it. createdDate is the service's ISO-8601 time of saving.
 */
data class SavedJob(
    val id: SavedJobId,
    val job: Job,
    val type: SavedJobType,
    val createdDate: String,
) {
    companion object {
        /**
         * Most recently saved first; ISO-8601 times sort as text.
         */
        fun default(): Comparator<SavedJob> = compareByDescending { it.createdDate }
    }
}
