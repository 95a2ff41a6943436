package com.zenderex.app.presentation.jobdetails.screen.header

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import jobheader.NotificationViewItem

/**
 * Lays the job details header out unseen in one of its forms ([contentType]) and reports the
 * height it takes in pixels, so the screen knows how far the header collapses.
 */
@Composable
fun CollapsingHeader(
    header: NotificationViewItem,
    onHeightUpdated: (Int) -> Unit,
    contentType: HeaderState,
) {
    renderJobDetailsHeader(
        header,
        { _, _ -> },
        { _, _ -> },
        {},
        {},
        if (contentType == HeaderState.COLLAPSED) 1f else 0f,
        Modifier
            .fillMaxWidth()
            .alpha(0f)
            .onSizeChanged { onHeightUpdated(it.height) },
    )
}
