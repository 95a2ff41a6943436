/*
 * Lays out the content items in rows from left to right, starting a new row when the next item
 * would pass the maximum width, for at most maxLines rows. If items are still left over, the
 * counter composable is placed on the last row, on a row of its own, or in place of that row's
 * trailing items. The number of hidden items is reported through onRemainingItemsChanged once per
 * measure pass. Each item is measured at exactly its max intrinsic width, and row heights plus
 * spacing give the total height.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CountingFlowRow(
    onRemainingItemsChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    mainAxisSpacing: Dp = 0.dp,
    crossAxisSpacing: Dp = 0.dp,
    counter: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // The policy is rebuilt whenever a key changes, including when the caller passes a new
    // callback instance.
    val policy = remember(mainAxisSpacing, crossAxisSpacing, maxLines, onRemainingItemsChanged) {
        object : MultiContentMeasurePolicy {

            override fun MeasureScope.measure(measurables: List<List<Measurable>>, constraints: Constraints): MeasureResult {

                val contentList = measurables[0]
                // The counter slot must emit at least one composable, or first() throws.
                val counterMeasurable = measurables[1].first()
                val measuredCounterWidth = counterMeasurable.maxIntrinsicWidth(constraints.maxHeight)
                val measuredWidths = contentList.map { it.maxIntrinsicWidth(constraints.maxHeight) }

                val maxMainAxisLength = constraints.maxWidth
                val mainAxisSpacingPx = mainAxisSpacing.roundToPx()
                val crossAxisSpacingPx = crossAxisSpacing.roundToPx()
                val remainingMeasurables = contentList.toMutableList()
                val remainingWidths = measuredWidths.toMutableList()
                val placeableSequences = ArrayList<List<Placeable>>()
                val crossAxisSequenceSizes = ArrayList<Int>()
                // Height of the last measured row, without the cross axis spacing
                var requiredSpace = 0

                // Each pass of this loop builds one row from the front of the remaining items.
                while (remainingMeasurables.isNotEmpty() && placeableSequences.size < maxLines) {
                    var count = 0
                    var accumulatedLength = 0
                    for (i in remainingWidths.indices) {
                        // The first item of a row is always taken, even if it is wider than the
                        // row, so every pass makes progress. The spacing is added after each item
                        // before the next check: with max width 100, spacing 10 and widths 40, 40,
                        // 30, the sum becomes 50, then 100, and 100 + 30 > 100 ends the row at two
                        // items.
                        if (count > 0 && accumulatedLength + remainingWidths[i] > maxMainAxisLength) break
                        accumulatedLength += remainingWidths[i] + mainAxisSpacingPx
                        count++
                    }

                    // Width is fixed to the intrinsic width, and height keeps the parent's limits.
                    val placeables =
                        remainingMeasurables.zip(remainingWidths).take(count).map { it.first.measure(constraints.copy(minWidth = it.second, maxWidth = it.second)) }

                    repeat(count) {
                        remainingMeasurables.removeAt(0)
                        remainingWidths.removeAt(0)
                    }

                    // Cross-axis spacing goes below a row only when more items follow it.
                    val crossAxisOffset = if (remainingMeasurables.isNotEmpty()) crossAxisSpacingPx else 0
                    // Kept after the loop, this is the last row's height, which the counter is
                    // given.
                    requiredSpace = placeables.maxOf { it.height }

                    placeableSequences.add(placeables)
                    crossAxisSequenceSizes += requiredSpace + crossAxisOffset
                }

                // Some items did not fit: place the counter
                if (remainingMeasurables.isNotEmpty()) {
                    val lastSequence = placeableSequences.last()

                    // Measure counter composable
                    val placeableCounter = counterMeasurable.measure(
                        constraints.copy(
                            minWidth = measuredCounterWidth, maxWidth = measuredCounterWidth,
                            minHeight = requiredSpace, maxHeight = requiredSpace
                        )
                    )

                    val lastSequenceWidth = lastSequence.sumOf { it.width }
                    // One spacing per existing item, then the counter: widths 30 and 30, spacing
                    // 10 and counter 20 give 60 + 20 + 20 = 100.
                    val newSequenceWidth = lastSequenceWidth + mainAxisSpacingPx.times(lastSequence.size) + measuredCounterWidth

                    val didFit = newSequenceWidth <= maxMainAxisLength
                    if (didFit) { // Last row fits counter composable
                        placeableSequences[placeableSequences.lastIndex] = lastSequence + placeableCounter
                        onRemainingItemsChanged(remainingMeasurables.size) // Update the counters
                    } else if (lastSequence.size == 1) {
                        // Last row can't fit the counter, it will be added to new row.
                        placeableSequences.add(listOf(placeableCounter))
                        // The previous row already includes its cross spacing, because items
                        // remained when it was recorded.
                        crossAxisSequenceSizes += placeableCounter.height
                        onRemainingItemsChanged(remainingMeasurables.size) // Update the counters
                    } else {
                        // Replace trailing elements with the counter until it fits
                        var kept = lastSequence.dropLast(1)
                        // Drops items from the end until the counter fits or the row is empty.
                        while (kept.isNotEmpty() && kept.sumOf { it.width } + mainAxisSpacingPx * kept.size + measuredCounterWidth > maxMainAxisLength) {
                            kept = kept.dropLast(1)
                        }
                        placeableSequences[placeableSequences.lastIndex] = kept + placeableCounter
                        // The dropped items become hidden as well, so they are added to the reported
                        // count.
                        onRemainingItemsChanged(remainingMeasurables.size + lastSequence.size - kept.size) // Update the counters
                    }
                } else {
                    // Everything fit, so the counter is measured but not placed.
                    onRemainingItemsChanged(0)
                }

                // Takes the full max width, and the height is the sum of the row sizes.
                return layout(maxMainAxisLength, crossAxisSequenceSizes.sum()) {
                    var crossAxisPosition = 0
                    placeableSequences.forEachIndexed { index, sequence ->
                        val sizes = sequence.map { it.width }.toIntArray()
                        val outPositions = IntArray(sizes.size) { 0 }
                        // Positions start at 0, and each item follows the previous one's width
                        // plus the spacing.
                        with(Arrangement.spacedBy(mainAxisSpacing)) {
                            this@measure.arrange(maxMainAxisLength, sizes, outPositions)
                        }
                        for (i in sequence.indices) {
                            sequence[i].placeRelative(x = outPositions[i], y = crossAxisPosition)
                        }
                        // Moves down by the row height plus any spacing below it.
                        crossAxisPosition += crossAxisSequenceSizes[index]
                    }
                }
            }
        }
    }
    // Content comes first and the counter second, which matches measurables[0] and measurables[1].
    Layout(listOf(content, counter), modifier, policy)
}
