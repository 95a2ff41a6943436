/*
 * Draws the quick filter chips as one horizontally scrolling row, one FilterChip per filter in
 * list order. Each chip is shown as selected when its filter is active, and its label comes from a
 * string resource chosen by the filter's kind. A tap hands the filter to one of two callbacks:
 * clearing an active filter or opening the filters screen for an inactive one. The caller decides
 * what each callback does.
 */
package quickfilters

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorsalin.jobr.R
import filterchips.FilterChip as QuickFilter

/**
 * The quick filters above the search results, in one scrolling row: tapping an active chip clears
 * its filter ([onClear]), tapping an inactive one opens the filters screen at it ([onOpen]).
 */
@Composable
fun QuickFilters(
    filters: List<QuickFilter>,
    onClear: (QuickFilter) -> Unit,
    onOpen: (QuickFilter?) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        filters.forEach { filter ->
            FilterChip(
                selected = filter.isActive,
                onClick = { if (filter.isActive) onClear(filter) else onOpen(filter) },
                label = { Text(stringResource(filter.labelRes())) },
            )
        }
    }
}

/**
 * The when lists every kind of filter with no else branch, so a new kind of filter needs its own
 * label here before this compiles.
 */
private fun QuickFilter.labelRes(): Int = when (this) {
    is QuickFilter.Sort -> R.string.quickApplyTitle
    is QuickFilter.Remote -> R.string.remoteJobsTitle
    is QuickFilter.JobTypes -> R.string.jobTypeTitle
    is QuickFilter.DatePosted -> R.string.datePostedTitle
    is QuickFilter.Distance -> R.string.distanceTitle
}
