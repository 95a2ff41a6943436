/*
 * Snaps a partly collapsed header to one end once scrolling stops. The LaunchedEffect is keyed on
 * whether a scroll is in progress, so it restarts each time scrolling starts or stops. It acts
 * only on the stop, reading the header's progress and animating the shared ScrollState.
 */
package com.zenderex.app.presentation.jobdetails.screen.header

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.zenderex.app.presentation.jobdetails.screen.header.HeaderScrollState as HeaderState2

private val scrollThresholdRange = 0.5..1.0

@Composable
fun CollapsingHeaderEffect(headerState: HeaderState2, scrollState: ScrollState) {
    LaunchedEffect(scrollState.isScrollInProgress) {
        // When scrolling stops with the header partly collapsed, snap it to one of its end positions.
        if (scrollState.isScrollInProgress.not()) {
            if (headerState.progress != 0f && headerState.progress != 1f) {
                // For example, progress 0.7 animates to expandedOffset minus collapsedOffset,
                // while 0.3 animates back to 0.
                if (scrollThresholdRange.contains(headerState.progress)) {
                    scrollState.animateScrollTo(headerState.expandedOffset - headerState.collapsedOffset)
                } else {
                    scrollState.animateScrollTo(0)
                }
            }
        }
    }
}
