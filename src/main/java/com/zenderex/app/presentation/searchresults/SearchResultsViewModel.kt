package com.zenderex.app.presentation.searchresults

import androidx.lifecycle.viewModelScope
import jobs.Job
import ranking.RankedJob
import com.zenderex.app.filters.domain.SearchFilters
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.presentation.shared.joblist.JobCardDislikeListener
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.shared.joblist.JobCardLikeListener
import com.zenderex.app.svx.apply.JobApplyViewModel
import resources.StringRes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import errors.ErrorMapper
import java.util.Comparator

class SearchResultsViewModel : JobApplyViewModel {

    // Orders jobs by rank, highest first.
    object RankComparator : Comparator<RankedJob> {
        override fun compare(o1: RankedJob, o2: RankedJob): Int {
            // Passing o2 before o1 reverses the natural order, so higher ranks sort first; equal
            // ranks compare as 0.
            return compareValues(o2.rank, o1.rank)
        }
    }

    private val likeClickAdapter = JobCardLikeListener(::onLikeClicked)

    private val dislikeClickAdapter = JobCardDislikeListener(::onDislikeClicked)

    private val jobDetailsClickAdapter = JobCardDislikeListener(::onJobDetailsClicked)

    inner class SearchParamsFlow(private val source: Flow<SearchFilters>) : Flow<NotificationViewItem> {
        public override suspend fun collect(collector: FlowCollector<NotificationViewItem>) {
            source.collect(SearchParamsCollector(collector))
        }
    }

    inner class SearchParamsCollector(private val collector: FlowCollector<NotificationViewItem>) : FlowCollector<SearchFilters> {
        public override suspend fun emit(value: SearchFilters) {
            // The query is read from searchState on every emission rather than captured once, so
            // each item carries the current query.
            val query = searchState.query
            // The flag is true only when the current location resolves to something other than
            // NoneProvided.
            val filters = buildSearchState(value, jobSearchLocationTypeOf(searchLocation) != JobSearchLocationType.NoneProvided)
            val searchConfig = NotificationViewItem(query = query, filters = filters)
            collector.emit(searchConfig)
        }
    }

    inner class FilterChangedFlow(private val source: Flow<SearchFilters>) : Flow<Boolean> {
        public override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(FilterChangedCollector(collector))
        }
    }

    inner class FilterChangedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<SearchFilters> {
        public override suspend fun emit(value: SearchFilters) {
            // This uses equals against baselineFilters and emits on every upstream value,
            // including repeats of the same result.
            val hasChanged = (value != baselineFilters)
            collector.emit(hasChanged)
        }
    }

    private fun saveJobSearch(searchType: SearchType) {
        viewModelScope.launch {
            // A location-only search is saved with a null query; both branches pass their location
            // through.
            val query = when (searchType) {
                is SearchType.Location -> null
                is SearchType.Query -> searchType.query
            }
            val location = when (searchType) {
                is SearchType.Location -> searchType.location
                is SearchType.Query -> searchType.location
            }
            jobSearchInteractor.saveSearch(query, location, isAlertEnabled)
        }
    }

    private fun refreshSearchJobs() {
        viewModelScope.launch {
            searchJobs()
        }
    }

    fun onMarkAsApplied(jobCardItem: JobCardItem, job: Job) {
        viewModelScope.launch {
            // Set the applying state before the call; both callbacks clear it, so it is reset
            // whether the apply succeeds or fails.
            jobCardItem.setApplying(true)
            completeApply(job = job,
                onSuccess = {
                    jobCardItem.setApplying(false)
                    removeAppliedJob(jobCardItem)
                },
                onFailure = {
                    jobCardItem.setApplying(false)
                    showSnackbar(ErrorMapper.toMessage(StringRes.genericError))
                })
        }
    }
}
