package com.zenderex.app.presentation.careeradvice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.careeradvice.GetCareerAdviceContentTypeUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import result.Outcome

class CareerAdviceViewModel(
    private val url: String,
    private val getCareerAdviceContentTypeUseCase: GetCareerAdviceContentTypeUseCase
) : ViewModel() {

    private val mutableState: MutableStateFlow<CareerAdviceUiState>
    val state: StateFlow<CareerAdviceUiState>

    init {
        val initialState = CareerAdviceUiState.getInitialState()

        mutableState = MutableStateFlow(initialState)
        state = mutableState

        // Runs once per ViewModel instance; the request is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            val result = getCareerAdviceContentTypeUseCase(url)
            if (result.isSuccess) {
                // This cast holds only while isSuccess implies Outcome.Success.
                val type = (result as Outcome.Success).value
                // Success sets only contentType; isLoading keeps its current value.
                mutableState.update { it.copy(contentType = type) }
            }
            if (result.isFailure) {
                val error = (result as Outcome.Failure).error
                mutableState.update { it.copy(isLoading = false, error = error) }
            }
        }
    }
}
