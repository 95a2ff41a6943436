/*
 * Renders the job filters screen, which shows the current filters from FiltersViewModel, edits a
 * local copy and writes it back only when the user applies. FiltersScreen waits until the view
 * model's flow holds filters, then builds a FilterFormState once and passes its values and update
 * methods to five section composables in a scrolling list. Each section only reads its slice of
 * that state and reports taps through a callback, so no section changes state by itself. The label
 * extensions turn filter values into localized text, and resolveScrollIndex opens the list at the
 * section the caller picked.
 */
package com.zenderex.app.filters.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.BackButtonHeader
import com.alsatro.design.compose.components.MultiSelectItem
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.SecondaryButton
import com.alsatro.design.compose.components.chip
import com.alsatro.design.compose.components.chipGroup
import com.alsatro.design.compose.components.notice
import com.zenderex.app.filters.FiltersViewModel
import com.zenderex.app.filters.domain.DatePostedFilter
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.JobTypeFilter
import form.FilterFormState
import icons.NavigationIcon
import loading.showLoader
import palette.mix
import picked.PickedFilter
import com.lorsalin.jobr.R.plurals as PluralStringRes
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme
import theme.mutedEnd
import theme.mutedStart
import kotlin.NoWhenBranchMatchedException

/**
 * Animates the title color toward the theme's primary color when enabled and toward a mix of the
 * two muted colors when not, so a section that is switched on or off fades rather than jumping;
 * the label only names the animation for tooling.
 */
@Composable
private fun sectionTitleColor(enabled: Boolean): State<Color> = animateColorAsState(
    targetValue = if (enabled) AppTheme.colors.primary else mix(mutedStart, mutedEnd),
    label = "filters title section text color"
)

// Labels follow the declaration order of DatePostedFilter.
@Composable
internal fun DatePostedFilter.datePostedLabel(): String = when (ordinal) {
    // Branches on ordinal rather than on entry names, so moving an entry within DatePostedFilter
    // changes which label it gets, and any ordinal above 5 throws.
    0 -> stringResource(StringRes.datePostedFirstOption)
    1 -> stringResource(StringRes.datePostedSecondOption)
    // This overload picks the plural form from the quantity 2 and also formats 2 into the string,
    // while the calls below that pass only a quantity supply no format argument.
    2 -> pluralStringResource(PluralStringRes.datePostedShortSpan, 2, 2)
    3 -> pluralStringResource(PluralStringRes.datePostedMediumSpan, 1)
    4 -> pluralStringResource(PluralStringRes.datePostedMediumSpan, 2, 2)
    5 -> pluralStringResource(PluralStringRes.datePostedLongSpan, 1)
    else -> throw NoWhenBranchMatchedException()
}

/**
 * The number always comes from the entry's value and the unit only picks which string it is
 * formatted into, so the same entry reads in miles or in kilometers depending on what the caller
 * passes.
 */
@Composable
internal fun DistanceFilter2.Value.distanceLabel(unit: DistanceFilter2.Unit): String = when (unit) {
    DistanceFilter2.Unit.Miles -> stringResource(StringRes.distanceMiles, value)
    DistanceFilter2.Unit.Kilometers -> stringResource(StringRes.distanceKilometers, value)
}

/**
 * The when has no else branch, so adding a JobTypeFilter case stops compilation here until that
 * case gets a label.
 */
@Composable
internal fun JobTypeFilter.jobTypeLabel(): String = when (this) {
    JobTypeFilter.All -> stringResource(StringRes.jobTypeAll)
    JobTypeFilter.FullTime -> stringResource(StringRes.jobTypeFullTime)
    JobTypeFilter.PartTime -> stringResource(StringRes.jobTypePartTime)
    JobTypeFilter.Contract -> stringResource(StringRes.jobTypeContract)
    JobTypeFilter.Temporary -> stringResource(StringRes.jobTypeTemporary)
    JobTypeFilter.Internship -> stringResource(StringRes.jobTypeInternship)
}

// Index of the list item to scroll to initially.
private fun resolveScrollIndex(picked: PickedFilter?): Int = when (picked) {
    // A missing picked value and QuickApply both start at the top. Indices 0 to 4 match the five items
    // in FiltersScreen's LazyColumn, so reordering those items needs this mapping changed too.
    null, is PickedFilter.QuickApply -> 0
    is PickedFilter.RemoteJobs -> 1
    is PickedFilter.JobTypes -> 2
    is PickedFilter.DatePosted -> 3
    is PickedFilter.Distance -> 4
}

/**
 * Shows one chip per DatePostedFilter entry in declaration order and marks the one equal to
 * selectedFilter; tapping any chip, the selected one included, reports that entry to onSelected.
 */
@Composable
private fun DatePostedFilterSection(
    selectedFilter: DatePostedFilter,
    onSelected: (DatePostedFilter) -> Unit,
    enabled: Boolean
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionHeader(stringResource(StringRes.datePostedTitle))
        Spacer(modifier = Modifier.height(8.dp))
        chipGroup(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            DatePostedFilter.entries.forEach { option ->
                chip(
                    option.datePostedLabel(),
                    isSelected = option == selectedFilter,
                    enabled = enabled,
                    onSelected = { onSelected(option) },
                    modifier = if (option == DatePostedFilter.Anytime) {
                        // Only the Anytime chip carries a test tag, so UI tests can find it
                        // without depending on its localized text.
                        Modifier.testTag("date_posted_anytime")
                    } else {
                        Modifier
                    },
                )
            }
        }
    }
}

/**
 * When enabled is false a notice is added above the chips and every chip is drawn disabled and
 * unselected, because isSelected below also requires enabled.
 */
@Composable
private fun DistanceFilterSection(
    selectedFilter: DistanceFilter2,
    onSelected: (DistanceFilter2) -> Unit,
    enabled: Boolean
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionHeader(stringResource(StringRes.distanceTitle), enabled = enabled)
        Spacer(modifier = Modifier.height(8.dp))
        if (!enabled) {
            notice(
                message = { Text(stringResource(StringRes.distanceRemoteNoticeMessage)) },
                title = { Text(stringResource(StringRes.distanceRemoteNoticeTitle)) },
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        chipGroup(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each tap builds a new DistanceFilter2 from the tapped value and the current unit, so
            // this section can change the distance but never the unit; with unit Kilometers, for
            // example, a tap reports that entry paired with Kilometers.
            DistanceFilter2.Value.entries.forEach { option ->
                chip(
                    option.distanceLabel(selectedFilter.unit),
                    isSelected = enabled && option == selectedFilter.value,
                    enabled = enabled,
                    onSelected = { onSelected(DistanceFilter2(option, selectedFilter.unit)) }
                )
            }
        }
    }
}

/**
 * picked chooses the section the list opens at, and null opens it at the top; until the flow holds
 * filters only the top bar and the loader are shown.
 */
@Composable
fun FiltersScreen(viewModel: FiltersViewModel, onNavigateUp: () -> Unit, picked: PickedFilter? = null) {
    val containerColor = AppTheme.colors.background

    Scaffold(
        containerColor = containerColor,
        topBar = {
            Box {
                BackButtonHeader(
                    title = stringResource(StringRes.filtersTitle),
                    icon = NavigationIcon.Back,
                    iconContentDescription = stringResource(StringRes.navigateUp),
                    onBack = onNavigateUp,
                )
            }
        }
    ) { paddingValues ->
        showLoader(viewModel.filtersFlow.value.filters == null)

        // The initial index is read only when the list state is first created, so a different
        // picked on a later recomposition does not scroll the list.
        val lazyListState = rememberLazyListState(
            initialFirstVisibleItemIndex = resolveScrollIndex(picked)
        )

        // Collecting the flow as state recomposes the screen on each emission, which is how the
        // form appears once filters arrive.
        val filters by viewModel.filtersFlow.collectAsState()

        val currentFilters = filters?.filters
        val remoteJobsOnly = filters?.remoteJobsOnly ?: true

        if (currentFilters != null) {
            // remember has no key, so the form state is built from the first non-null filters and
            // keeps the user's edits; later emissions from the view model do not reset it while
            // this screen stays in composition.
            val stateHolder = remember {
                FilterFormState(
                    initialFilters = currentFilters,
                    initialRemoteJobsOnly = remoteJobsOnly,
                    distanceUnit = viewModel.distanceUnit,
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                val contentPadding = PaddingValues(24.dp)
                // weight(1f) gives the list all the height left over after the button column, so
                // the buttons stay at the bottom while the sections scroll.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    state = lazyListState,
                    contentPadding = contentPadding,
                ) {
                    // Each item reads its value from stateHolder and hands back the matching
                    // update method, so every change goes through the one holder that Apply later
                    // converts.
                    item { QuickApplyToggle(stateHolder.quickApply, stateHolder::updateQuickApply) }
                    item { RemoteJobsOnlyToggle(stateHolder.remoteJobsOnly, stateHolder::updateRemoteJobsOnly) }
                    item {
                        JobTypeFilterSection(
                            stateHolder.jobTypes, stateHolder::updateJobTypeFilters
                        )
                    }
                    item {
                        // Date posted is always passed as enabled, while distance depends on the
                        // holder's distanceEnabled.
                        DatePostedFilterSection(
                            stateHolder.datePosted, stateHolder::updateDatePostedFilter, true
                        )
                    }
                    item {
                        DistanceFilterSection(
                            stateHolder.distance, stateHolder::updateDistanceFilter, stateHolder.distanceEnabled
                        )
                    }
                }
                Column(
                    modifier = Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Reset can be clicked only while hasChanges is true.
                    SecondaryButton(
                        stringResource(StringRes.resetFilters),
                        stateHolder::resetFilters,
                        Modifier.fillMaxWidth(),
                        enabled = stateHolder.hasChanges,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Backing out through the top bar calls only onNavigateUp, so edits reach the
                    // view model only through this button.
                    PrimaryButton(
                        stringResource(StringRes.applyFilters),
                        {
                            // The form is converted and handed to the view model before the screen
                            // is left.
                            viewModel.updateFilters(stateHolder.toFilters())
                            onNavigateUp()
                        },
                        Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * enabled is the selected state of the single chip, and each tap reports its negation, so the
 * callback gets the new value: true when the chip was off, false when it was on.
 */
@Composable
private fun QuickApplyToggle(enabled: Boolean, onSelected: (Boolean) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionHeader(stringResource(StringRes.quickApplyTitle))
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        chip(
            stringResource(StringRes.quickApplyOption),
            isSelected = enabled,
            onSelected = { onSelected(!enabled) }
        )
    }
}

/**
 * Works like QuickApplyToggle: when remote jobs only is currently true, a tap reports false.
 */
@Composable
private fun RemoteJobsOnlyToggle(enabled: Boolean, onSelected: (Boolean) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionHeader(stringResource(StringRes.remoteJobsTitle))
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        chip(
            stringResource(StringRes.remoteJobsOption),
            isSelected = enabled,
            onSelected = { onSelected(!enabled) }
        )
    }
}

/**
 * A type counts as selected when it is in selectedTypes, so several items can show as selected at
 * once; a tap reports only the tapped type and leaves adding or removing it to the callback.
 */
@Composable
private fun JobTypeFilterSection(
    selectedTypes: Set<JobTypeFilter>,
    onSelected: (JobTypeFilter) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionHeader(stringResource(StringRes.jobTypeTitle))
        Spacer(modifier = Modifier.height(8.dp))
        chipGroup(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Card(
                colors = CardDefaults.cardColors()
            ) {
            }
            // Test tags use each entry's position in JobTypeFilter.entries, so reordering the
            // entries changes which tag a type gets.
            JobTypeFilter.entries.forEachIndexed { index, jobTypeFilter ->
                MultiSelectItem(
                    label = {
                        Text(
                            text = jobTypeFilter.jobTypeLabel(),
                            modifier = Modifier.weight(1f),
                            style = AppTheme.typography.content.chipLabel
                        )
                    },
                    selected = jobTypeFilter in selectedTypes,
                    onSelected = { onSelected(jobTypeFilter) },
                    modifier = Modifier.testTag("job_type_$index")
                )
            }
        }
    }
}

/**
 * A fixed 56 dp row with vertically centered text gives every section title the same height, and
 * enabled changes only the color, through the animated state.
 */
@Composable
private fun SectionHeader(
    title: String,
    enabled: Boolean = true
) {
    // Reading the animated State through a delegate keeps the read in this composable, so each
    // step of the fade updates the text color.
    val textColor by sectionTitleColor(enabled)
    Text(
        text = title,
        style = AppTheme.typography.content.sectionTitle,
        color = textColor,
        modifier = Modifier
            .height(56.dp)
            .wrapContentHeight(Alignment.CenterVertically)
            .fillMaxWidth(),
    )
}
