/*
 * Keeps the location input text as Compose snapshot state, so composables reading input recompose
 * when it changes, with a saver that stores only that text.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.location.screen

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class SelectJobLocationViewState(initialInput: String) {

    companion object {

        /**
         * Save writes a one-item list and restore reads index 0 as a String, so the rebuilt state
         * starts from the last input as its initial value.
         */
        internal val saver: Saver<SelectJobLocationViewState, Any> = listSaver(
            save = { viewState ->
                listOf(viewState.input)
            },
            restore = { values ->
                SelectJobLocationViewState(initialInput = values[0] as String)
            }
        )

    }

    private val initialInput = initialInput

    private val inputState = mutableStateOf(initialInput)

    var input: String
        get() = inputState.value
        set(value) {
            inputState.value = value
        }
}
