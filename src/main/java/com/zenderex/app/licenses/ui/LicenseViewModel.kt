/*
 * Turns the repository's Either result into a list the UI can observe, treating a Left outcome as
 * an empty artifact list.
 */
package com.zenderex.app.licenses.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.licenses.data.ArtifactRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import com.zenderex.app.licenses.data.Artifact as LicenseClick
import arrow.core.Either as ApplyOutcome

class LicenseViewModel(
    private val artifactRepository: ArtifactRepository
) : ViewModel() {

    /**
     * The list stays empty until the first load finishes. The fetch stops five seconds after the
     * last collector leaves and runs again on the next subscription, so a brief configuration
     * change reuses the held list.
     */
    val artifacts: StateFlow<List<LicenseClick>> = flow {
        emit(
            when (val outcome = artifactRepository.getArtifacts()) {
                is ApplyOutcome.Right -> outcome.value
                is ApplyOutcome.Left -> emptyList<LicenseClick>()
            }
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = emptyList()
    )
}
