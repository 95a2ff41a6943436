/*
 * Loads and saves a profile summary string through ProfileInteractor and exposes it to the layout
 * as an observable field. Each request shows the loading indicator, runs the interactor call in a
 * coroutine, then hides the indicator before handling the result. A failure from either call emits
 * an error message. A successful load replaces the text, and a successful save emits
 * CloseProfileCommand, which makes the activity finish.
 */
package com.zenderex.app.onboarding.presentation.screen.summary

import com.lorsalin.jobr.R.string as StringRes

import messages.ErrorMapper

import visibility.toVisibility

import androidx.databinding.ObservableField

import base.BaseViewModel
import result.Result as Result2

import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.profile.domain.ProfileInteractor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import livedata.SingleLiveEvent

class SummaryViewModel(
    private val profileInteractor: ProfileInteractor,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object {
        private val defaultScreenName: AppScreenName = AppScreenName.UNDEFINED
    }

    val messages = SingleLiveEvent<ErrorMapper>()
    val commands = SingleLiveEvent<NotificationViewItem>()

    val loadingVisibility = ObservableField(Visibility.Gone)
    /**
     * Starts as an empty string, so the layout has a value before the first load; a save sends
     * whatever the field holds at that moment.
     */
    val summary = NonNullObservableField("")

    private fun emitErrorMessage() {
        messages.value = ErrorMapper.map(StringRes.errorMessage)
    }

    private fun applySummary(content: String?) {
        // A null result keeps the current text instead of clearing it.
        content?.let { summary.set(it) }
    }

    private fun fetchSummary() {
        setLoading(loading = true)
        launch {
            val result = profileInteractor.getSummary()
            // The indicator is hidden before branching, so both the success and failure paths
            // clear it.
            setLoading(loading = false)
            when (result) {
                is Result2.Success -> applySummary(result.value)
                is Result2.Failure -> emitErrorMessage()
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        loadingVisibility.set(loading.toVisibility())
    }

    // Sends the edited summary and closes the screen once it has been stored.
    private fun pushSummary() {
        setLoading(loading = true)
        launch {
            // The field is read when the coroutine runs, so the latest text is the one that gets
            // stored.
            val result = profileInteractor.setSummary(summary.get())
            setLoading(loading = false)
            when (result) {
                is Result2.Success -> commands.value = CloseProfileCommand
                is Result2.Failure -> emitErrorMessage()
            }
        }
    }

    fun loadSummary() {
        fetchSummary()
    }

    fun saveSummary() {
        pushSummary()
    }
}
