/*
 * Generates the resume through DocumentsInteractor and drives the screen's state. Visibility flags
 * and the file name feed data binding, while commands and viewState post one-shot events to the
 * activity. onCreated shows loading, then either reveals the content and sends a load command or
 * shows the error panel. openResumeFile asks the activity to export the stored uri.
 * onCreateProfileResumeFileSuccess copies the shared file to the document the user picked, inside
 * a coroutine.
 */
package com.zenderex.app.onboarding.presentation.screen.generatedresume

import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import visibility.setVisible as setProgress
import androidx.databinding.ObservableField
import base.BaseViewModel
import result.Result as Result2
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import java.io.File
import java.net.URI

class GeneratedResumeViewModel(
    private val documentsInteractor: DocumentsInteractor,
    private val fileHelper: FileHelper,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object {
        /**
         * Read by the activity as the analytics screen name.
         */
        val screenName = AppScreenName.EDIT_PROFILE_GENERATED_RESUME
    }

    val commands = SingleLiveEvent<NotificationViewItem>()
    val viewState = SingleLiveEvent<ErrorMapper>()
    /**
     * Set only by showResume. openResumeFile must run only after a successful generation, or
     * reading this lateinit field throws.
     */
    private lateinit var profileResumeUri: URI
    val loadingVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    val contentVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    val errorVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    /**
     * Becomes true only in showResume and goes back to false in showError.
     */
    val resumeReady = NonNullObservableField(false)
    val fileName = ObservableField<String>()

    private fun showResume(uri: URI) {
        profileResumeUri = uri
        contentVisibility.set(Visibility.Visible)
        errorVisibility.set(Visibility.Gone)
        resumeReady.set(true)
        commands.setValue(JobSearchRequestBuilder(uri))
        // The displayed name comes from the uri's path, not from the interactor.
        fileName.set(fileHelper.getDisplayNameFromString(uri.path))
    }

    private fun showError() {
        resumeReady.set(false)
        contentVisibility.set(Visibility.Gone)
        errorVisibility.set(Visibility.Visible)
    }

    fun onCreateProfileResumeFileSuccess(inputFileUri: String, outputFileUri: String) {
        launch {
            loadingVisibility.setProgress(true)
            var newFile: File? = null
            try {
                // If the copy throws, newFile stays null and the exception is only logged.
                newFile = fileHelper.copyFromUriToExternalFile(
                    inputFileUri,
                    outputFileUri
                )
            } catch (e: Exception) {
                Logger.logException(e)
            } finally {
                loadingVisibility.setProgress(false)
                // Placed in finally so the spinner always hides. The generic error is posted only
                // when no file was produced.
                newFile ?: viewState.setValue(ErrorMapper.map(StringRes.generic_error_generic_error_message))
            }
        }
    }

    fun onCreated() {
        // Shown before the coroutine starts, so the spinner is visible while generateResume is
        // pending.
        loadingVisibility.setProgress(true)
        launch {
            val result = documentsInteractor.generateResume()
            loadingVisibility.setProgress(false)
            when (result) {
                is Result2.Failure -> showError()
                is Result2.Success -> showResume(result.value)
            }
        }
    }

    fun openResumeFile() {
        commands.setValue(ShareResumeCommand(profileResumeUri))
    }
}
