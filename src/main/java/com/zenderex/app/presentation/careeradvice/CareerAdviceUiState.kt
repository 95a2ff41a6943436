package com.zenderex.app.presentation.careeradvice

import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import com.zenderex.app.domain.careeradvice.CareerAdviceContentTypeError

/**
 * The loader's state: the content its link leads to once known, or why it could not be told.
 */
data class CareerAdviceUiState(
    val contentType: CareerAdviceContentType?,
    val isLoading: Boolean,
    val error: CareerAdviceContentTypeError?,
) {
    companion object {
        /** Loading, nothing known yet. */
        fun getInitialState() = CareerAdviceUiState(
            contentType = null,
            isLoading = true,
            error = null,
        )
    }
}
