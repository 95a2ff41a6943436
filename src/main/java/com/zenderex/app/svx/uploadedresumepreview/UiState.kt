package com.zenderex.app.svx.uploadedresumepreview

import java.net.URI
import java.util.Date

/**
 * What the uploaded resume preview shows: nothing yet, the pages of a PDF at [Pdf.uri], the image
 * at [Image.uri] (uploaded on [Image.createdDate], when known), or that the document can't be shown.
 */
sealed interface UiState {
    data object Loading : UiState

    data class Pdf(val uri: URI) : UiState

    data class Image(val uri: URI, val createdDate: Date?) : UiState

    data object Unavailable : UiState
}
