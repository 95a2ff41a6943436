/*
 * Backs a screen where the user sees, uploads or deletes a single resume document. onCreateView,
 * onFilePicked and deleteResumeDocument each show the loading indicator, call DocumentsInteractor
 * in a coroutine, hide the indicator, and then switch the visibility fields between a "resume
 * present" and an "empty" layout. Failures leave the layout as it was and emit a string resource
 * through messageEvent. Navigation is exposed only as Command values posted to navigationEvent.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.documents

import androidx.databinding.ObservableField
import base.BaseViewModel
import result.Result
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.data.network.next.profileservice.ResumeDocumentEntity as Resume
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.onboarding.domain.user.ResumeDocumentError
import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import livedata.SingleLiveEvent
import com.zenderex.app.analytics.events.resume.ResumeUploadEvent as EventMarkerW
import progress.ProgressHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class EditProfileDocumentsViewModel(
  private val documentsInteractor: DocumentsInteractor,
  private val analyticsEventBus: AnalyticsTracker,
  baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

  /**
   * Every value is built with ErrorMapper.map from a string resource id.
   */
  val messageEvent: SingleLiveEvent<ErrorMapper> = SingleLiveEvent<ErrorMapper>()
  val navigationEvent: SingleLiveEvent<Command> = SingleLiveEvent<Command>()
  val loadingVisibility = NonNullObservableField(Visibility.Gone)

  // Every change is mirrored into contentVisibility.
  val actionsVisibility =
    NonNullObservableField(Visibility.Gone) { newValue ->
      contentVisibility.set(newValue)
    }
  /**
   * Within this class this field is written only through the actionsVisibility callback, so it
   * always follows the actions row.
   */
  val contentVisibility = NonNullObservableField(Visibility.Gone)
  val deleteButtonVisibility = NonNullObservableField(Visibility.Gone)
  val saveButtonVisibility = NonNullObservableField(Visibility.Gone)
  val fileInfoVisibility = NonNullObservableField(Visibility.Gone)
  val fileInfoHintVisibility = NonNullObservableField(Visibility.Gone)
  val resumeFileName = NonNullObservableField("")
  /**
   * Holds the resume's id taken from the entity, not a separately fetched address.
   */
  val resumeUrl = ObservableField<String>()

  fun onCreateView() {
    // The loader is shown before the coroutine starts and hidden before the result is branched on,
    // so both success and failure clear it.
    ProgressHelper.setVisible(loadingVisibility, true)
    launch {
      val result = documentsInteractor.getResumeDocument()
      ProgressHelper.setVisible(loadingVisibility, false)
      when (result) {
        is Result.Success -> applyResume(result.value)
        is Result.Failure -> showMessageResId(StringRes.genericError)
      }
    }
  }

  fun deleteResumeDocument() {
    launch {
      ProgressHelper.setVisible(loadingVisibility, true)
      // On failure the visibility fields are left unchanged, so the resume layout stays on screen
      // next to the error message.
      when (documentsInteractor.deleteResumeDocument()) {
        is Result.Success -> resetDocumentsView()
        is Result.Failure -> showErrorMessage()
      }
      // This runs after either branch, so the loader is cleared whatever the delete result.
      ProgressHelper.setVisible(loadingVisibility, false)
    }
  }

  fun onFilePicked(resumeUriPath: String) {
    ProgressHelper.setVisible(loadingVisibility, true)
    launch {
      // On failure the current layout stays and only an error message is emitted, chosen by the
      // failure type.
      val result = documentsInteractor.uploadResumeDocument(resumeUriPath)
      ProgressHelper.setVisible(loadingVisibility, false)
      when (result) {
        is Result.Success -> showResumeDetails(result.value)
        is Result.Failure -> showUploadError(result.value)
      }
    }
  }

  fun navigateToUploadPicker() {
    navigationEvent.value = UploadPickerEvent
  }

  fun navigateBackToProfile() {
    navigationEvent.value = BackToProfileEvent
  }

  fun navigateToFilePicker() {
    navigationEvent.value = FilePickerEvent
  }

  fun navigateToSuccess() {
    navigationEvent.value = SuccessEvent
  }

  /**
   * A successful load with a null resume means nothing is stored, so the empty layout with the
   * file hint is shown instead.
   */
  private fun applyResume(resume: Resume?) {
    if (resume != null) {
      resumeFileName.set(resume.name)
      resumeUrl.set(resume.id)
      showResumeState()
    } else {
      showNoResumeState()
    }
  }

  private fun showResumeDetails(resume: Resume) {
    // The upload event is tracked only here, after a successful upload, and not when an existing
    // resume is loaded.
    analyticsEventBus.track(EventMarkerW.create())

    resumeFileName.set(resume.name)
    resumeUrl.set(resume.id)
    showResumeState()

    // Posted after the fields are filled, so the saved state is already visible when navigation is
    // handled.
    navigationEvent.value = ResumeSavedEvent
  }

  /**
   * Setting actionsVisibility also shows contentVisibility through its callback.
   */
  private fun showResumeState() {
    actionsVisibility.set(Visibility.Visible)
    deleteButtonVisibility.set(Visibility.Visible)
    saveButtonVisibility.set(Visibility.Visible)
    fileInfoVisibility.set(Visibility.Gone)
    fileInfoHintVisibility.set(Visibility.Gone)
  }

  private fun showNoResumeState() {
    actionsVisibility.set(Visibility.Gone)
    deleteButtonVisibility.set(Visibility.Gone)
    saveButtonVisibility.set(Visibility.Gone)
    fileInfoVisibility.set(Visibility.Visible)
    fileInfoHintVisibility.set(Visibility.Visible)
  }

  private fun showUploadError(error: ResumeDocumentError) {
    // Because the when is an argument, it must cover every ResumeDocumentError value, so each one
    // maps to a message, with OTHER falling back to the generic text.
    messageEvent.value =
      ErrorMapper.map(
        when (error) {
          ResumeDocumentError.UNSUPPORTED_CONTENT_TYPE -> StringRes.resumeUnsupportedTypeError
          ResumeDocumentError.PAYLOAD_TOO_LARGE -> StringRes.resumeTooLargeError
          ResumeDocumentError.INVALID_RESUME -> StringRes.resumeInvalidError
          ResumeDocumentError.OTHER -> StringRes.genericError
        },
      )
  }

  private fun showErrorMessage() {
    messageEvent.value = ErrorMapper.map(StringRes.genericError)
  }

  private fun resetDocumentsView() {
    showNoResumeState()
  }

  private fun showMessageResId(stringResId: Int) {
    messageEvent.value = ErrorMapper.map(stringResId)
  }

  companion object {
    val screenName: AppScreenName = AppScreenName.EDIT_PROFILE_DOCUMENTS
  }
}
