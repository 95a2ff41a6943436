/*
 * Holds the job title text as Compose snapshot state, so composables that read title recompose
 * when it changes, plus a saver that keeps only that text.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.screen

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class JobTitleTypeAheadViewState(initialTitleInput: String) {

    companion object {

        /**
         * Restore casts element 0 to String, so save must keep this one-item list shape; the saved
         * title becomes the rebuilt state's initial value.
         */
        internal val saver: Saver<JobTitleTypeAheadViewState, Any> = listSaver(
            save = { viewState ->
                listOf(viewState.title)
            },
            restore = { values ->
                JobTitleTypeAheadViewState(initialTitleInput = values[0] as String)
            }
        )

    }

    private val initialTitle = initialTitleInput

    private val titleState = mutableStateOf(initialTitleInput)

    var title: String
        get() = titleState.value
        set(value) {
            titleState.value = value
        }

}
