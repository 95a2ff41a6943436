/*
 * Renders a scrollable requirements screen: a heading, a subtitle, two info blocks, a section
 * label and a third info block. Only the first block's message depends on the view model, through
 * isApplicable(), and every other text comes from fixed string resources. The top bar's
 * navigate-up action is handed straight to the caller's onNavigateUp callback.
 */
package com.zenderex.app.svx.apply

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTheme
import com.alsatro.design.compose.components.TextInfo
import com.alsatro.design.compose.components.TopAppBar
import icons.NavigationIcon
import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun ApplyRequirementsScreen(
    viewModel: ApplyRequirementsViewModel, onNavigateUp: () -> Unit
) {
    // This picks a resource id rather than a string, so stringResource below resolves it for the
    // current locale. Because isApplicable() is a plain call in the composable body, its result is
    // read again each time this function recomposes.
    val basicInfoMessageId = if (viewModel.isApplicable()) {
        AppStrings.basicInfoMessageApplicable
    } else {
        AppStrings.basicInfoMessage
    }
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = NavigationIcon.NavigateUp,
                title = stringResource(id = AppStrings.applyRequirementsInfo)
            ) {
                // The trailing lambda passed to TopAppBar only forwards to onNavigateUp and adds
                // no logic of its own.
                onNavigateUp()
            }
        }, content = { paddingValues ->

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background)
                    .verticalScroll(state = rememberScrollState())
                    .padding(paddingValues)
                    .padding(start = 24.dp, end = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Modifier order in the Column matters. Background comes before padding, so the
                // colour also fills the Scaffold insets. verticalScroll comes before both
                // paddings, so the insets and the 24 dp side margins scroll with the content
                // instead of staying fixed.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(id = AppStrings.requirementsTitle),
                    color = AppTheme.colors.onBackground,
                    style = AppTheme.typography.headline.medium
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(id = AppStrings.requirementsSubtitle),
                    color = AppTheme.colors.onBackground,
                    style = AppTheme.typography.body.large
                )
                // The 40 dp gap sets the heading and subtitle apart from the info blocks, which
                // are spaced 16 dp from each other.
                Spacer(modifier = Modifier.height(40.dp))

                TextInfo(
                    stringResource(id = AppStrings.basicInfoTitle),
                    stringResource(id = basicInfoMessageId),
                    Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(16.dp))


                TextInfo(
                    stringResource(id = AppStrings.requiredInfoTitle),
                    stringResource(id = AppStrings.requiredInfoMessage),
                    Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(16.dp))

                // This label uses body.medium rather than the headline style, so it reads as a
                // sub-heading for the block that follows.
                Text(
                    text = stringResource(id = AppStrings.sectionTitle),
                    color = AppTheme.colors.onBackground,
                    style = AppTheme.typography.body.medium
                )
                Spacer(modifier = Modifier.height(16.dp))



                TextInfo(
                    stringResource(id = AppStrings.sectionInfoTitle),
                    stringResource(id = AppStrings.sectionInfoMessage),
                    Modifier.fillMaxWidth()
                )


            }
        })
}
