/*
 * Draws one suggestion as a tappable list row followed by a divider; a tap passes the row's own
 * text to the selection callback supplied at construction.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.ListItem as TextListItem


/**
 * A new instance is built for each lazy item as it composes, and holds only the two constructor
 * values.
 */
internal class SuggestionItem(
    private val suggestion: String,
    private val onJobTitleSelected: (String) -> Unit
) {

    @Composable
    fun Content(receiver: LazyItemScope) {
        with (receiver) {
            TextListItem(
                text = suggestion,
                onClick = { onJobTitleSelected(suggestion) },
            )
            Divider()
        }
    }
}
