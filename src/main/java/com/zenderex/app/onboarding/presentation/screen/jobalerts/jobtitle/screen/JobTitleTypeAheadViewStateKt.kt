/*
 * Creates or restores a JobTitleTypeAheadViewState that survives both recomposition and
 * saved-state restore through the class's saver.
 */
@file:JvmName("JobTitleTypeAheadViewStateKt")

package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberJobTitleTypeAheadState(
    initialTitleInput: String = ""
): JobTitleTypeAheadViewState {

    // initialTitleInput is a key, so passing a different value drops the typed title and starts a
    // fresh state from the new value.
    return rememberSaveable(
        initialTitleInput,
        saver = JobTitleTypeAheadViewState.saver
    ) {
        JobTitleTypeAheadViewState(
            initialTitleInput = initialTitleInput,
        )
    }

}
