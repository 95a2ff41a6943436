/*
 * Runs the resume step of onboarding: picker clicks and picked URIs go out to the screen as
 * commands, and a picked path is parsed by the interactor inside a coroutine on the base
 * dispatcher. A successful parse posts an analytics event and then emits an UploadSuccessEvent
 * carrying the path. A failed parse emits a mapped error message. The loading indicator is shown
 * just before parsing and hidden after either outcome. Cancel goes out through the same
 * uploadSuccess channel as success, so its observer has to tell the two events apart by type.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.uploadresume

import base.BaseViewModel
import result.Result as OperationResult
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.user.ResumeError
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor as UserInteractor
import livedata.EventLiveData
import livedata.SingleLiveEvent
import android.net.Uri
import java.io.File
import com.zenderex.app.analytics.events.resume.ResumeUploadEvent as ResumeAnalyticsEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import messages.ErrorMapper as TextResolver
import com.lorsalin.jobr.R.string as AppStrings
import visibility.toVisibility

class UploadResumeViewModel(

    private val userInteractor: UserInteractor,
    private val analyticsEventBus: AnalyticsEventBus,
    baseCoroutineDispatcher: CoroutineDispatcher

) : BaseViewModel(baseCoroutineDispatcher) {

    /**
     * Typed Any because it carries both UploadSuccessEvent and UploadCancelEvent.
     */
    val uploadSuccess = EventLiveData<Any>()
    val errorMessage = EventLiveData<TextResolver>()
    /**
     * Starts Gone and is switched only by setLoadingVisibility around parsing.
     */
    val visibility = NonNullObservableField(Visibility.Gone)
    val commands = SingleLiveEvent<UploadResumeCommand>()

    /**
     * Asks the screen to open the file picker.
     */
    fun onPickFileClicked() {
        commands.value = PickFileCommand
    }

    /**
     * The user picked [uri]: the screen goes on with it.
     */
    fun onResumeSelected(uri: Uri) {
        commands.value = ResumeSelectedCommand(uri)
    }

    /**
     * The path must be usable as a file-system path, because it is wrapped in java.io.File before
     * parsing.
     */
    fun onFilePicked(resumeUriPath: String) {
        launch {

            setLoadingVisibility(true)

            when (val result = userInteractor.parseResume(File(resumeUriPath))) {

                is OperationResult.Success -> notifyUploadSuccess(resumeUriPath)
                is OperationResult.Failure -> showResumeError(result.value)
            }

            // Reached after either branch of the when, so the indicator hides on success and on
            // failure alike.
            setLoadingVisibility(false)
        }
    }

    fun onCancel() {
        // Cancel shares the success channel, so observers receive it through uploadSuccess as
        // well.
        uploadSuccess.setValue(UploadCancelEvent)
    }

    private fun showResumeError(error: ResumeError) {

        // The when is used as a value, so it must cover every ResumeError. OTHER falls back to the
        // generic error text.
        val message = when (error) {

            ResumeError.INVALID_RESUME -> AppStrings.resumeErrorInvalid
            ResumeError.UNSUPPORTED_CONTENT_TYPE -> AppStrings.resumeErrorUnsupportedType
            ResumeError.PAYLOAD_TOO_LARGE -> AppStrings.resumeErrorPayloadTooLarge
            ResumeError.OTHER -> AppStrings.genericError
        }

        // The string resource id is wrapped by TextResolver.map, and the observer gets that
        // result, not raw text.
        errorMessage.setValue(TextResolver.map(message))
    }

    private fun notifyUploadSuccess(resumeUriPath: String) {

        // Analytics is posted before the success event is emitted.
        analyticsEventBus.post(ResumeAnalyticsEvents.create())

        uploadSuccess.setValue(UploadSuccessEvent(resumeUriPath))
    }

    private fun setLoadingVisibility(isLoading: Boolean) {
        visibility.set(isLoading.toVisibility())
    }

    companion object {
        val screenName = AppScreenName.ONBOARDING_RESUME_UPLOAD_PROMPT
    }
}
