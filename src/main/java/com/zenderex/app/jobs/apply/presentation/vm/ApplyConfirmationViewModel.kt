/*
 * Backs a confirmation screen shown after job applications. It keeps running totals of applied and
 * saved jobs and turns each total into a card title and subtitle from StringsProvider, published
 * through LiveData together with visibility flags for the two cards and for an empty state.
 * Callers report events such as an application applied, jobs saved or similar jobs loaded. Each
 * event updates a counter or card and also sets the empty-state visibility from the flag the
 * caller passes. Card taps and back presses become ApplyCommand values on navigationEvents.
 */
package com.zenderex.app.jobs.apply.presentation.vm

import cards.CardViewState
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.jobs.apply.presentation.ApplicationSentNavigation
import com.zenderex.app.jobs.apply.presentation.ApplyCommand
import com.zenderex.app.jobs.apply.presentation.ApplyEvent
import com.zenderex.app.jobs.apply.presentation.BackNavigation
import com.zenderex.app.jobs.apply.presentation.SavedJobsNavigation
import strings.StringsProvider
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import visibility.toVisibility

class ApplyConfirmationViewModel(
    private val stringsProvider: StringsProvider,
    coroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(coroutineDispatcher) {

    private var appliedCount = 0

    private var savedCount = 0

    /**
     * Both card visibilities start Gone and are only ever switched to Visible, the first time
     * their counter is updated.
     */
    val appliedCardVisibility = MutableLiveData(Visibility.Gone)

    val savedCardVisibility = MutableLiveData(Visibility.Gone)

    /**
     * Placeholder with empty texts until the first update; the click callback is passed
     * positionally as the third argument.
     */
    val appliedCardViewState = MutableLiveData(
        CardViewState(
            title = "",
            subtitle = "",
            ::onApplicationSentCardClicked
        )
     )

    val savedJobsCardViewState = MutableLiveData(
        CardViewState(
            title = "",
            subtitle = "",
            ::onSavedJobsCardClicked
        )
     )

    val emptyStateVisibility = MutableLiveData(Visibility.Visible)

    val effects = SingleLiveEvent<ApplyEvent>()

    val navigationEvents = SingleLiveEvent<ApplyCommand>()

    fun resetCounters() {
        savedCount = 0
        appliedCount = 0
        // Both totals go to zero and then one application is counted, so right after a reset the
        // applied title is built with count 1.
        incrementAppliedJobsCounter()
    }

    private fun incrementAppliedJobsCounter() {
        appliedCount++
        with(appliedCardViewState) {
            // Inside with, value is appliedCardViewState's own value; visibility is switched on
            // before the new card state is published.
            appliedCardVisibility.value = Visibility.Visible
            value = CardViewState(
                title = stringsProvider.appliedTitle(count = appliedCount),
                subtitle = stringsProvider.appliedSubtitle(),
                callback = ::onApplicationSentCardClicked
            )
        }
    }

    private fun updateSaveCounter(savedCount: Int) {
        // Adds to the running total rather than replacing it: with 2 already saved and savedCount
        // 3, the title is built with 5. The parameter shadows the field, hence this. here and the
        // labeled this below.
        this.savedCount += savedCount
        with(savedJobsCardViewState) {
            savedCardVisibility.value = Visibility.Visible
            value = CardViewState(
                title = stringsProvider.savedTitle(count = this@ApplyConfirmationViewModel.savedCount),
                subtitle = stringsProvider.savedSubtitle(),
                callback = ::onSavedJobsCardClicked
            )
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        emptyStateVisibility.value = isEmpty.toVisibility()
    }

    fun onSimilarJobsLoaded(similarJobs: List<Any>) {
        // Only whether the list is empty matters; its items are never read.
        updateEmptyState(similarJobs.isEmpty())
    }

    fun onApplicationApplied(isEmpty: Boolean) {
        incrementAppliedJobsCounter()
        updateEmptyState(isEmpty)
    }

    fun onApplicationSentCardClicked() {
        navigationEvents.value = ApplicationSentNavigation
    }

    fun onSavedJobsCardClicked() {
        navigationEvents.value = SavedJobsNavigation
    }

    fun onBackClicked() {
        navigationEvents.value = BackNavigation
    }

    fun onJobsSaved(savedCount: Int, isEmpty: Boolean) {
        updateSaveCounter(savedCount)
        updateEmptyState(isEmpty)
    }

    companion object {
        private val screenName = AppScreenName.APPLY_CONFIRMATION

        fun getScreenName() = screenName
    }
}
