/*
 * Loads the user's uploaded resume once, when the view model is created, and publishes the outcome
 * as a single UiState through uiState. The state starts as Loading. The init coroutine fetches the
 * document URI, then picks Pdf for a ".pdf" path, or Image after a second lookup of the profile
 * for the resume's creation date. Any failed lookup yields Unavailable, and the error text is
 * never shown.
 */
package com.zenderex.app.svx.uploadedresumepreview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.profile.domain.ProfileInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import result.toEither as unwrap
import java.io.File
import java.net.URI
import java.util.Date

class UploadedResumePreviewViewModel(
    private val appUserInteractor: AppUserInteractor,
    private val profileInteractor: ProfileInteractor,
) : ViewModel() {

    /**
     * Only the init coroutine writes this, and it leaves Loading exactly once.
     */
    private val state = MutableStateFlow<UiState>(UiState.Loading)
    val uiState = state.asStateFlow()

    init {
        viewModelScope.launch {
            state.value = when (val documentPreview = getDocumentPreview()) {
                is Either.Right -> {
                    documentPreview.value.let { uri ->
                        if (uri.isPdf()) {
                            UiState.Pdf(uri)
                        } else {
                            // The profile is fetched only for files that are not PDFs. A profile
                            // with no resume still gives Image, with a null date.
                            when (val fileCreatedDate = getFileCreatedDate()) {
                                is Either.Right -> UiState.Image(uri, fileCreatedDate.value)
                                is Either.Left -> UiState.Unavailable
                            }
                        }
                    }
                }

                is Either.Left -> UiState.Unavailable
            }
        }
    }

    private suspend fun getDocumentPreview(): Either<String, URI> {
        val result = appUserInteractor.getResumeDocument().unwrap()
        // The original error is replaced by a fixed message, which the caller ignores.
        return when (result) {
            is Either.Right -> Either.Right(result.value)
            is Either.Left -> Either.Left("Unable to fetch resume document")
        }
    }

    private suspend fun getFileCreatedDate(): Either<String, Date?> {
        return when (val localProfile = profileInteractor.getProfile().unwrap()) {
            is Either.Right -> Either.Right(localProfile.value.resume?.createdDate())
            is Either.Left -> Either.Left("Unable to fetch local profile")
        }
    }

    // Decides by the file name's extension, ignoring case.
    private fun URI.isPdf(): Boolean = File(path).name.endsWith(".pdf", true)

    companion object {
        val screenName = AppScreenName.REVIEW_DOCUMENT
    }
}
