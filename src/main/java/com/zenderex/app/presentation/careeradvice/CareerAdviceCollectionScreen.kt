/*
 * Renders a paged list of career-advice articles for a category or topic, switching between
 * shimmer placeholders, a full-screen error and a lazy list whose footer shows a spinner or a
 * retry panel. The screen reads two flows from the view model: pagingState supplies the items and
 * the hasMore flag, while status picks which branch is drawn. Scrolling drives pagination, because
 * a derived flag watches the list layout and a launched effect calls fetchNextPage when that flag
 * turns true, and the retry footer calls the same method. Tapping a card passes the article id and
 * the content type's language tag to the navigation callback.
 */
package com.zenderex.app.presentation.careeradvice

import tracking.TrackScreen as ObserveScreenName
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.BackButton
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.utils.language.LanguageTag
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.careeradvice.ArticleId
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import com.zenderex.app.domain.careeradvice.toLanguageTag
import com.lorsalin.jobr.R.drawable as AppImages
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme

/**
 * First-load placeholder of three full-width shimmer cards; the vertical scroll lets them scroll
 * if they are taller than the space left under the back button.
 */
@Composable
internal fun LoadingContent() {
    val scrollState = rememberScrollState()
    Column(
        modifier =
            Modifier.fillMaxSize()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        CareerAdviceCollectionShimmer(modifier = Modifier.fillMaxWidth())
        CareerAdviceCollectionShimmer(modifier = Modifier.fillMaxWidth())
        CareerAdviceCollectionShimmer(modifier = Modifier.fillMaxWidth())
    }
}

@Composable
internal fun CareerAdviceCollectionScreen(
    contentType: CareerAdviceContentType.Collection,
    onNavigateUp: () -> Unit,
    onNavigateToArticle: (ArticleId, LanguageTag) -> Unit,
    viewModel: CareerAdviceCollectionViewModel,
) {
    // The when has no else branch, so each Collection subtype has to be listed here for the screen
    // to be reported under a name.
    val screenName =
        when (contentType) {
            is CareerAdviceContentType.Collection.Category -> AppScreenName.CAREER_ADVICE_CATEGORY
            is CareerAdviceContentType.Collection.Topic -> AppScreenName.CAREER_ADVICE_TOPIC
        }
    ObserveScreenName(screen = screenName)

    // Items and status are collected separately, so a new page and a status change can reach the
    // UI in different frames.
    val contentState by viewModel.pagingState.collectAsState()
    val listState by viewModel.status.collectAsState()

    Column(
        modifier = Modifier.background(AppTheme.color.backgroundPrimary).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BackButton(
            title = stringResource(StringRes.careerAdviceTitle),
            icon = AppImages.navigateUpIcon,
            onNavigateUp = onNavigateUp,
        )

        if (listState == CareerAdviceCollectionStatus.Error) {
            ErrorMessage(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 80.dp, vertical = 54.dp),
                title = stringResource(id = StringRes.errorTitle),
                description = stringResource(id = StringRes.errorDescription),
            )
        }

        if (listState == CareerAdviceCollectionStatus.Initial) {
            LoadingContent()
        }

        // Remembered outside the list branch, so the scroll position survives a switch to shimmer
        // or error and back, and the pagination flag below can always read it.
        val lazyListState = rememberLazyListState()

        // The three branches never overlap: Error shows only the message, Initial shows only the
        // shimmer, and any other status, such as Loaded, Loading or ErrorMore, shows the list.
        if (listState != CareerAdviceCollectionStatus.Initial && listState != CareerAdviceCollectionStatus.Error) {
            LazyColumn(
                state = lazyListState,
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Each card's click captures its own item id, and the language tag comes from the
                // screen's content type rather than from the article.
                items(contentState.items) { item ->
                    CareerAdviceCollectionCard(
                        careerArticle = item,
                        onCardClick = {
                            onNavigateToArticle(
                                item.id,
                                contentType.toLanguageTag(),
                            )
                        },
                    )
                }
                // Loading and ErrorMore each add one footer after the already loaded items, so a
                // failed next page keeps the earlier results visible.
                if (listState == CareerAdviceCollectionStatus.Loading) {
                    item {
                        LoadingIndicator()
                    }
                }
                if (listState == CareerAdviceCollectionStatus.ErrorMore) {
                    item {
                        ErrorState { viewModel.fetchNextPage() }
                    }
                }
            }
        }
        // True once the last loaded item is visible while more pages are available and nothing is loading.
        val shouldStartPaginate by
            remember {
                // With 20 items, hasMore true, status Loaded and index 19 as the last visible
                // item, this is true. With an empty list the target index is -1, while
                // lastOrNull() gives null, so it stays false.
                derivedStateOf {
                    contentState.hasMore &&
                        listState == CareerAdviceCollectionStatus.Loaded &&
                        (lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == (contentState.items.size - 1))
                }
            }

        // The effect restarts only when the flag flips. The status check is repeated so that
        // fetchNextPage is called only when the status is Loaded. Once the status leaves Loaded
        // the flag drops to false, and it can rise again after the next page has arrived.
        LaunchedEffect(shouldStartPaginate) {
            if (shouldStartPaginate &&
                listState == CareerAdviceCollectionStatus.Loaded
            ) {
                viewModel.fetchNextPage()
            }
        }
    }
}

/**
 * Retry footer shown when a later page fails. The illustration follows the system dark setting
 * rather than the app theme, and the null content description marks the image as decorative.
 */
@Composable
fun ErrorState(onTryAgainClick: () -> Unit) {
    val drawableResource =
        if (isSystemInDarkTheme()) AppImages.errorIllustrationDark else AppImages.errorIllustrationLight
    val image = painterResource(drawableResource)
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = image,
                contentDescription = null,
            )
            androidx.compose.foundation.layout
                .Spacer(modifier = Modifier.size(20.dp))
            Text(
                text = stringResource(id = StringRes.retryErrorTitle),
                color = AppTheme.color.textPrimary,
                style = AppTheme.typography.heading.medium,
            )
            Text(
                text = stringResource(id = StringRes.retryErrorDescription),
                color = AppTheme.color.textSecondary,
                style = AppTheme.typography.content.medium,
            )
            androidx.compose.foundation.layout
                .Spacer(modifier = Modifier.size(20.dp))
            PrimaryButton(
                text = stringResource(id = StringRes.tryAgain),
                onClick = onTryAgainClick,
            )
        }
    }
}

/**
 * Footer spinner shown while the next page loads, centred in a full-width box with 40dp padding on
 * every side.
 */
@Composable
fun LoadingIndicator() {
    Box(
        modifier = Modifier.fillMaxWidth().padding(40.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = AppTheme.color.iconPrimary)
    }
}
