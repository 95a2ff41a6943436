package com.zenderex.app.presentation.jobdetails.screen.header

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * The job details header as the content scrolls under it: the header is measured in its
 * collapsed and expanded forms, and the first (expanded - collapsed) pixels of scrolling
 * collapse it.
 */
@Stable
class HeaderScrollState(private val scrollState: ScrollState) {

    /** Height of the collapsed header, in px. */
    var collapsedOffset by mutableIntStateOf(0)
        private set

    /** Height of the expanded header, in px. */
    var expandedOffset by mutableIntStateOf(0)
        private set

    fun onMinHeaderHeightUpdated(height: Int) {
        collapsedOffset = height
    }

    fun onMaxHeaderHeightUpdated(height: Int) {
        expandedOffset = height
    }

    private val collapseRange: Int
        get() = (expandedOffset - collapsedOffset).coerceAtLeast(0)

    /** 0 while expanded, 1 once collapsed. */
    val progress: Float
        get() = if (collapseRange == 0) 0f else (scrollState.value.toFloat() / collapseRange).coerceIn(0f, 1f)

    val collapseFraction: Float
        get() = progress

    /** Where the header ends now, in px from the top. */
    val headerOffset: Float
        get() = expandedOffset - collapseRange * progress

    /** Room kept above the content for the expanded header, in px. */
    val spacerHeight: Int
        get() = expandedOffset
}

@Composable
fun rememberHeaderScrollState(scrollState: ScrollState): HeaderScrollState =
    remember(scrollState) { HeaderScrollState(scrollState) }
