/*
 * Draws grey blocks laid out like CareerAdviceCollectionCard: a 16:9 picture, a title bar, an
 * author bar and a summary bar, all rounded and in the subtle border colour. The whole column
 * fades back and forth in an endless loop.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A placeholder the shape of a collection card, pulsing while the first page loads.
 */
@Composable
internal fun CareerAdviceCollectionShimmer(modifier: Modifier = Modifier) {
    // The transition is remembered, so it keeps running across recompositions instead of
    // restarting.
    val transition = rememberInfiniteTransition(label = "careerAdviceShimmer")
    // alpha goes linearly from 0.3 to 0.8 in 800 ms and then back in Reverse mode, so one full
    // pulse takes 1.6 s.
    val alpha by transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "careerAdviceShimmerAlpha",
    )
    val shape = RoundedCornerShape(8.dp)
    val color = AppTheme.colors.borderSubtle
    // Applying alpha to the column fades all four blocks together, in step.
    Column(
        modifier = modifier.alpha(alpha),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(color, shape))
        // Widths of 80% and 40% mimic a title line and a shorter author line. The last full-width
        // bar stands for the summary.
        Box(Modifier.fillMaxWidth(0.8f).height(20.dp).background(color, shape))
        Box(Modifier.fillMaxWidth(0.4f).height(14.dp).background(color, shape))
        Box(Modifier.fillMaxWidth().height(14.dp).background(color, shape))
    }
}
