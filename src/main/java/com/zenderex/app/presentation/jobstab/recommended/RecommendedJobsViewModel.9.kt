package com.zenderex.app.presentation.jobstab.recommended

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.svx.apply.JobApplyViewModel
import errors.ErrorMapper
import helpers.ProgressHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class RecommendedJobsViewModel : JobApplyViewModel() {

    companion object {
        val screenName = AppScreenName.RECOMMENDED_JOBS
    }

    private var pageIndex: Int = 0
    private var loadJob: Job? = null
    private val messageLiveData = SingleLiveEvent<ErrorMapper>()
    val messages: SingleLiveEvent<ErrorMapper> get() = messageLiveData

    private val recentLocationsState = SingleLiveEvent<NavigateCommand>()
    private val jobCardItems = ObservableArrayList<Any>()
    private val recommendedJobsLoaderRunner = JobsLoaderRunner(::loadRecommendedJobsAction)
    private val jobsLoaderRunner = JobsLoaderRunner(::loadRecommendedJobsAction)
    private val recentJobTitleAndLocationJobsLoaderRunner =
        JobsLoaderRunner(::loadRecommendedJobsAction)
    private val recentProfileLocationJobsLoaderRunner =
        JobsLoaderRunner(::loadRecommendedJobsAction)

    override fun showSnackbar(message: ErrorMapper) {
        messageLiveData.value = message
    }

    fun onCreated() {
        // Kept so onResumed can wait for this first load. Cancelled with viewModelScope when the
        // view model is cleared.
        loadJob = viewModelScope.launch {
            ProgressHelper.setVisible(getApplyLoadingVisibility(), true)
            loadRecommendedJobs()
            ProgressHelper.setVisible(getApplyLoadingVisibility(), false)
        }
    }

    fun getStatus(): SingleLiveEvent<NavigateCommand> = recentLocationsState

    fun clearStatus() {
        recentLocationsState.value = NavigateCommand
    }

    fun getJobs(): ObservableArrayList<Any> = jobCardItems

    fun onLoadMore() {
        launch {
            // Checked inside the coroutine, so progress is shown only when another page can be
            // loaded.
            if (canLoadMore()) {
                ProgressHelper.setVisible(getApplyLoadingVisibility(), true)
                fetchRecentJobs()
                ProgressHelper.setVisible(getApplyLoadingVisibility(), false)
            }
        }
    }

    fun onResumed() {
        viewModelScope.launch {
            ProgressHelper.setVisible(getApplyLoadingVisibility(), true)
            removeAppliedJobsLoader()
            refreshSavedStatusesLoader()
            // Waits for the initial load started in onCreated, if any
            loadJob?.join()
            // Runs after the join, so the indicator stays up until both the resume loaders and any
            // first load have finished. An absent or finished load adds no wait.
            ProgressHelper.setVisible(getApplyLoadingVisibility(), false)
        }
    }

    /**
     * The when covers every JobLoaderState, so a new state will not compile until it gets a runner
     * here.
     */
    suspend fun runLoader(state: JobLoaderState, isLoadMore: Boolean): JobLoaderResult {
        return when (state) {
            JobLoaderState.RECOMMENDED_JOBS_STATE -> recommendedJobsLoaderRunner.runJobsLoader(isLoadMore)
            JobLoaderState.RECENT_SEARCH_JOBS_STATE -> jobsLoaderRunner.runJobsLoader(isLoadMore)
            JobLoaderState.RECENT_JOB_TITLE_AND_LOCATION_JOBS_STATE -> recentJobTitleAndLocationJobsLoaderRunner.runJobsLoader(isLoadMore)
            JobLoaderState.RECENT_PROFILE_LOCATION_JOBS_STATE -> recentProfileLocationJobsLoaderRunner.runJobsLoader(isLoadMore)
        }
    }

    enum class JobLoaderState {
        RECOMMENDED_JOBS_STATE,
        RECENT_SEARCH_JOBS_STATE,
        RECENT_JOB_TITLE_AND_LOCATION_JOBS_STATE,
        RECENT_PROFILE_LOCATION_JOBS_STATE;

        /**
         * Sets the fallback order of loaders: recommended, recent search, recent title and
         * location, then recent profile location. Null after the last state means no loader
         * remains to try.
         */
        fun next(): JobLoaderState? = when (this) {
            RECOMMENDED_JOBS_STATE -> RECENT_SEARCH_JOBS_STATE
            RECENT_SEARCH_JOBS_STATE -> RECENT_JOB_TITLE_AND_LOCATION_JOBS_STATE
            RECENT_JOB_TITLE_AND_LOCATION_JOBS_STATE -> RECENT_PROFILE_LOCATION_JOBS_STATE
            RECENT_PROFILE_LOCATION_JOBS_STATE -> null
        }
    }

    enum class JobLoaderResult {
        LOAD,
        NOT_LOAD,
        ERROR
    }

    class JobsLoaderRunner(
        private val loadJobsAction: suspend (Boolean) -> JobLoaderResult
    ) {
        /**
         * Passes straight through to the given action. The runner keeps no state.
         */
        suspend fun runJobsLoader(isLoadMore: Boolean): JobLoaderResult =
            loadJobsAction(isLoadMore)
    }
}
