/*
 * Builds a two-segment toggle in Compose. SegmentedButton draws a rounded, bordered container
 * whose colors follow `selected`, lays out two caller-supplied slots side by side, and animates a
 * half-width highlight under the segment named by `selectedSegment`. SegmentedButtonItem fills one
 * slot with weight(1f), so two items split the row equally and line up with the highlight. When no
 * segment is selected, a center divider is drawn instead of a highlight.
 */
package com.alsatro.design.views

import theme.AppTheme
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun SegmentedButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    startButton: @Composable RowScope.() -> Unit,
    endButton: @Composable RowScope.() -> Unit,
    selectedSegment: SelectedSegment,
) {
    val dividerColor = AppTheme.colors.segmentedButton.divider
    val density = LocalDensity.current
    // The divider exists only for SelectedSegment.None; with Start or End the empty Modifier
    // leaves the highlight to separate the halves.
    val divideModifier =
        if (selectedSegment != SelectedSegment.None) Modifier
        else Modifier.drawBehind {
            // Vertical divider through the center, inset 8dp from top and bottom
            val lineWidth = with(density) { 1.dp.toPx() }
            drawLine(
                color = dividerColor,
                start = center.copy(y = with(density) { 8.dp.toPx() }),
                end = center.copy(y = size.height - with(density) { 8.dp.toPx() }),
                strokeWidth = lineWidth
            )
        }

    val bgColor =
        if (selected) AppTheme.colors.segmentedButton.selectedContainer
        else AppTheme.colors.segmentedButton.container
    val bgStroke =
        if (selected) AppTheme.colors.segmentedButton.selectedBorder
        else AppTheme.colors.segmentedButton.border

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(bgColor)
            .then(divideModifier)
            .border(width = 1.dp, color = bgStroke, shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
        ) {
            val maxWState = with(LocalDensity.current) { maxWidth.toPx() }
            // Pixel target for the End position, truncated to Int: a 201px-wide box gives 100.
            val halfWidth = (maxWState / 2).toInt()
            val visible = selectedSegment == SelectedSegment.Start || selectedSegment == SelectedSegment.End

            // These values survive recomposition and start at 0, so on first composition the
            // highlight is at the start edge, scaled to nothing and transparent.
            val offsetX = remember { Animatable(0f) }
            val alpha = remember { Animatable(0f) }
            val size = remember { Animatable(0f) }
            val animationSpec = remember {
                // Damping ratio 0.5 with stiffness 1500 gives a quick slide that overshoots and
                // bounces before settling.
                spring<Float>(0.5f, 1500f)
            }
            // Keyed on the segment, so Start↔End slides the highlight; None leaves offsetX in
            // place so the highlight shrinks and fades where it was.
            LaunchedEffect(selectedSegment) {
                when (selectedSegment) {
                    SelectedSegment.Start -> {
                        offsetX.animateTo(0f, animationSpec)
                    }

                    SelectedSegment.End -> {
                        offsetX.animateTo(halfWidth.toFloat(), animationSpec)
                    }

                    SelectedSegment.None -> Unit
                }
            }
            // Keyed on visibility: when the highlight reappears it first snaps to the new segment,
            // so it grows in place rather than sliding from its previous offset.
            LaunchedEffect(visible) {
                when (selectedSegment) {
                    SelectedSegment.Start -> offsetX.snapTo(0f)
                    SelectedSegment.End -> offsetX.snapTo(halfWidth.toFloat())
                    SelectedSegment.None -> Unit
                }
                // Damping 1 with stiffness 10000 scales quickly without overshoot; graphicsLayer
                // scales about its center by default.
                size.animateTo(if (visible) 1f else 0f, spring(1f, 10000f))
            }
            LaunchedEffect(visible) {
                // A 30ms fade, running alongside the scale, so the highlight appears and
                // disappears almost at once.
                alpha.animateTo(if (visible) 1f else 0f, tween(30))
            }

            val contentColor =
                if (selected) AppTheme.colors.segmentedButton.selectedSegment
                else AppTheme.colors.segmentedButton.segment

            // Composed before the Row, so it draws underneath the buttons; translationX uses the
            // same pixel units as halfWidth.
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        this.scaleX = size.value
                        this.scaleY = size.value
                        this.translationX = offsetX.value
                        this.alpha = alpha.value
                    }
                    .fillMaxHeight()
                    .width(maxWidth / 2)
                    .clip(RoundedCornerShape(8.dp))
                    .background(contentColor)
            )
            // The slots share this full-width row; only items that split it equally, as
            // SegmentedButtonItem does, match the half-width highlight.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                startButton()
                endButton()
            }
        }
    }
}

@Composable
fun RowScope.SegmentedButtonItem(
    text: String,
    enabled: Boolean,
    onClick : () -> Unit,
    selected: Boolean = false
) {
    val contentColor =
        if (selected) AppTheme.colors.segmentedButton.selectedContent
        else AppTheme.colors.segmentedButton.content

    // Used for the label only when the button is disabled, picking the selected or unselected
    // disabled color.
    val textColor =
        if (selected) AppTheme.colors.segmentedButton.selectedDisabled
        else AppTheme.colors.segmentedButton.disabled

    // textButtonColors leaves the container transparent, so the animated highlight beneath stays
    // visible through the button.
    Button(
        onClick = onClick,
        modifier = Modifier.weight(1f).fillMaxHeight(),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.textButtonColors(
            contentColor = contentColor,
        ),
    ) {
        Text(
            text = text,
            color = if (enabled) contentColor else textColor,
            style = AppTheme.typography.label.large,
            textAlign = TextAlign.Center
        )
    }
}
