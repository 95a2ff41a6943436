/*
 * Remembers a SelectJobLocationViewState across recomposition and saved-state restore, using the
 * class's saver.
 */
@file:JvmName("SelectJobLocationViewStateKt")

package com.zenderex.app.onboarding.presentation.screen.jobalerts.location.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberJobLocationViewState(initialInput: String = ""): SelectJobLocationViewState {

    // initialInput acts as a key: when it changes, the saved text is discarded and a new state
    // starts from the new value.
    return rememberSaveable(
        initialInput,
        saver = SelectJobLocationViewState.saver
    ) {
        SelectJobLocationViewState(
            initialInput = initialInput,
        )
    }

}
