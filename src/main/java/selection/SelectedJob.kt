package selection

import jobmodel.Job

/**
 * The job the user last opened from a list, for the screens it leads to.
 */
object SelectedJob {

    @Volatile
    var job: Job? = null
        private set

    fun setJob(job: Job) {
        this.job = job
    }
}
