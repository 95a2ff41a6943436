/*
 * Holds the review screen's display state and turns user actions into commands and error messages
 * for the fragment. showFileInfo publishes the file name and visibility, then emits
 * ShowResumeFile. onAcceptFileClicked parses the resume in a coroutine. On success it emits the
 * next command and sends an upload analytics event. On failure it maps the ResumeError to a
 * message in errors. showPicker emits CancelCommand.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview

import androidx.databinding.ObservableField
import base.BaseViewModel
import result.toEither
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.onboarding.domain.user.ResumeError
import livedata.SingleLiveEvent
import com.zenderex.app.analytics.events.resume.ResumeUploadEvent as EventMarkerW
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import messages.ErrorMapper
import com.lorsalin.jobr.R
import progress.ProgressHelper
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview.ResumeReviewConfig as JobSearchPageImpressionEvent
import java.io.File

class ResumeReviewViewModel(
    private val resumeFile: File,
    config: JobSearchPageImpressionEvent,
    private val documentsInteractor: DocumentsInteractor,
    private val analyticsEventBus: AnalyticsTracker,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object {
        private val screenName = AppScreenName.ONBOARDING_RESUME_REVIEW

        fun getScreenName(): AppScreenName = screenName
    }

    /**
     * Read from config once, at construction. It decides which command follows a successful parse.
     */
    private val skipReviewEnabled: Boolean = config.isSkipResumeEnabled

    val commands = SingleLiveEvent<Command>()

    val errors = SingleLiveEvent<ErrorMapper>()

    /**
     * All three start as Gone. showFileInfo makes the content visible and keeps progress hidden.
     */
    val fileInfoVisibility = NonNullObservableField(Visibility.Gone)
    val contentVisibility = NonNullObservableField(Visibility.Gone)
    val progressVisibility = NonNullObservableField(Visibility.Gone)

    val fileName = ObservableField<String?>()

    private fun mapErrorMessage(error: ResumeError) {
        // The when must cover every ResumeError value to compile, so a new error value needs a
        // message here. For example, PAYLOAD_TOO_LARGE becomes the max-file-size message.
        val messageRes = when (error) {
            ResumeError.OTHER -> R.string.error_cannot_process_your_request
            ResumeError.PAYLOAD_TOO_LARGE -> R.string.error_reached_max_file_size
            ResumeError.UNSUPPORTED_CONTENT_TYPE -> R.string.error_file_type_not_supported
            ResumeError.INVALID_RESUME -> R.string.error_upload_another_resume
        }
        errors.value = ErrorMapper.map(messageRes)
    }

    private fun emitNextCommand() {
        // If the flag is true, AdPlacement is emitted and the fragment opens the main tab. If it
        // is false, CloseProfileCommand is emitted and the fragment finishes onboarding.
        commands.value = when (skipReviewEnabled) {
            true -> AdPlacement
            else -> CloseProfileCommand
        }
    }

    fun onAcceptFileClicked() {
        launch {
            // fileInfoVisibility is switched on before the parse and off after it. The off step
            // runs once whichever onLeft or onRight branch applies has finished.
            ProgressHelper.setVisible(fileInfoVisibility, true)
            documentsInteractor.parseResume(resumeFile).toEither()
                .onLeft(::mapErrorMessage)
                .onRight {
                    emitNextCommand()
                    // The upload event is sent only on success, after the next command has been
                    // emitted.
                    analyticsEventBus.send(EventMarkerW.create())
                }
            ProgressHelper.setVisible(fileInfoVisibility, false)
        }
    }

    fun showFileInfo() {
        contentVisibility.set(Visibility.Visible)
        progressVisibility.set(Visibility.Gone)

        fileName.set(resumeFile.name)

        // The fragment loads this File into its PDF view.
        commands.value = ShowResumeFile(resumeFile)
    }

    fun showPicker() {
        // The fragment handles this by popping the back stack.
        commands.value = CancelCommand
    }
}
