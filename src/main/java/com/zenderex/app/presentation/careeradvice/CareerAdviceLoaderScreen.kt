/*
 * Shows a back button with a loading or error state while CareerAdviceViewModel works out which
 * content to open, then hands the resolved content type to the caller. The view model's state flow
 * is collected as Compose state. Once the state carries a content type, a launched effect passes
 * it to onContentTypeLoaded. The column below is drawn from the same state on every recomposition.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.BackButton
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import com.lorsalin.jobr.R.drawable as AppImages
import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes

@Composable
internal fun CareerAdviceLoaderScreen(
    onNavigateUp: () -> Unit,
    onContentTypeLoaded: (CareerAdviceContentType) -> Unit,
    viewModel: CareerAdviceViewModel,
) {
    val state by viewModel.state.collectAsState()
    val contentType = state.contentType

    // Because the effect is keyed on contentType, the callback runs once per distinct value rather
    // than on every recomposition, and a null value does nothing.
    LaunchedEffect(contentType) {
        contentType?.let(onContentTypeLoaded)
    }

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // The back button is drawn whatever the state, so the user can leave while loading or
        // after an error.
        BackButton(
            null,
            icon = AppImages.navigateUpIcon,
            onNavigateUp = onNavigateUp
        )
        // Loading and error are checked independently, so both are shown if the state sets both.
        if (state.isLoading) {
            LoadingIndicator(modifier = Modifier.fillMaxWidth())
        }
        // Only whether an error is present matters; its value is ignored and fixed string
        // resources are shown.
        state.error?.let { _ ->
            ErrorMessage(
                title = stringResource(StringRes.error_message),
                description = stringResource(StringRes.error_action),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 80.dp, vertical = 54.dp)
            )
        }
    }
}
