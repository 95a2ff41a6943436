/*
 * Draws the licenses screen as a full-size column: a back bar on top, then a lazily built list
 * with one row per library and a divider after each. The caller supplies the list and both
 * callbacks, and the screen keeps no state of its own.
 */
package com.zenderex.app.licenses.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.BackButton
import com.lorsalin.jobr.R
import com.zenderex.app.licenses.data.Artifact
import theme.AppTheme

/**
 * The licenses screen: every library the app is built with, its coordinates and the licenses it
 * comes under. Tapping a library opens its license ([onArtifactLinkClick]); the back button runs
 * [onCancel].
 */
object AdPlacement {

    @Composable
    fun show(
        artifacts: List<Artifact>,
        onArtifactLinkClick: (Artifact) -> Unit,
        onCancel: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .fillMaxSize(),
        ) {
            BackButton(
                title = stringResource(R.string.licenses_title),
                icon = R.drawable.myjobs_ic_navigate_up,
                onNavigateUp = onCancel,
            )
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are keyed by group and artifact id, so the list must not hold two libraries
                // that share both; LazyColumn rejects duplicate keys.
                items(artifacts, key = { "${it.groupId}:${it.artifactId}" }) { artifact ->
                    ArtifactRow(artifact = artifact, onClick = { onArtifactLinkClick(artifact) })
                    // The divider is part of each item, so one also follows the last row.
                    HorizontalDivider(color = AppTheme.colors.divider)
                }
            }
        }
    }

    @Composable
    private fun ArtifactRow(artifact: Artifact, onClick: () -> Unit) {
        // A library without a license gets a row that ignores taps, so the callback only ever gets
        // a library with a link. Because clickable comes before padding, the padded area is
        // tappable too.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = artifact.link != null, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Text(
                text = artifact.name,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title.small,
            )
            Text(
                text = "${artifact.groupId}:${artifact.artifactId}:${artifact.version}",
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body.small,
            )
            if (artifact.licenses.isNotEmpty()) {
                // Each license shows its identifier when it has one, else its name, joined by
                // joinToString's default comma and space.
                Text(
                    text = artifact.licenses.joinToString { it.identifier ?: it.name },
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body.small,
                )
            }
        }
    }
}
