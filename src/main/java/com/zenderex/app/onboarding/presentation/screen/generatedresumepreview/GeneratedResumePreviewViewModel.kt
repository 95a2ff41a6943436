/*
 * Generates the resume on a coroutine and exposes the outcome to a bound layout and to the
 * activity. loadResume shows loading, waits for documentsInteractor.generateResume and then hides
 * loading. On success it shows the success area and sends a ShowResumeCommand with the file URI;
 * on failure it shows the error area. onCloseClicked sends CloseCommand.
 */
package com.zenderex.app.onboarding.presentation.screen.generatedresumepreview

import base.BaseViewModel
import result.Result as Result2
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import visibility.setVisible as setLoading
import livedata.SingleLiveEvent

import java.net.URI

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class GeneratedResumePreviewViewModel(
    private val documentsInteractor: DocumentsInteractor,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    val commands = SingleLiveEvent<PreviewCommand>()

    /**
     * All three start Gone, so nothing is shown until loadResume runs.
     */
    val loadingVisibility = NonNullObservableField(Visibility.Gone)
    val successVisibility = NonNullObservableField(Visibility.Gone)
    val errorVisibility = NonNullObservableField(Visibility.Gone)

    private fun showResume(uri: URI) {
        successVisibility.set(Visibility.Visible)
        errorVisibility.set(Visibility.Gone)
        commands.value = ShowResumeCommand(uri)
    }

    private fun showError() {
        successVisibility.set(Visibility.Gone)
        errorVisibility.set(Visibility.Visible)
    }

    fun onCloseClicked() {
        commands.value = CloseCommand
    }

    fun loadResume() {
        loadingVisibility.setLoading(true)
        launch {
            val result = documentsInteractor.generateResume()
            // Loading is hidden before branching so both outcomes clear it. Each branch sets
            // success and error together, so a repeat call after a failure swaps them back.
            loadingVisibility.setLoading(false)
            when (result) {
                is Result2.Success -> showResume(result.value)
                is Result2.Failure -> showError()
            }
        }
    }

    companion object {
        private val screenName = AppScreenName.ONBOARDING_GENERATED_RESUME_PREVIEW
        fun getScreenName() = screenName
    }
}
