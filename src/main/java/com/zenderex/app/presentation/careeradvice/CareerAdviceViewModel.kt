/*
 * Loads career advice content for the given URL once, when the view model is created, and
 * publishes the result through a state flow. The use case returns an Either: a Right value becomes
 * the content type and a Left value becomes the error.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.careeradvice.GetCareerAdviceContentTypeUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import arrow.core.Either as Outcome

class CareerAdviceViewModel(
    private val url: String,
    private val getCareerAdviceContentTypeUseCase: GetCareerAdviceContentTypeUseCase
) : ViewModel() {

    private val mutableState: MutableStateFlow<CareerAdviceUiState>
    val state: StateFlow<CareerAdviceUiState>

    init {
        val initialState = CareerAdviceUiState.getInitialState()

        mutableState = MutableStateFlow(initialState)
        // Exposes the same flow under its read-only type, so only this class can emit new state.
        state = mutableState

        // The request runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            val result = getCareerAdviceContentTypeUseCase.execute(url)
            if (result.isRight()) {
                // This cast holds only while isRight implies Outcome.Right.
                val type = (result as Outcome.Right).value
                mutableState.update { it.copy(contentType = type) }
            }
            if (result.isLeft()) {
                val error = (result as Outcome.Left).value
                mutableState.update { it.copy(isLoading = false, error = error) }
            }
        }
    }
}
