/*
 * Renders the article screen for each ApplyEvent. A back bar is always on top, followed by a
 * spinner for Idle, centred error text for Error, or for Success a scrolling column built by
 * ArticleContent. The screen keeps no state of its own: it draws what state says and only forwards
 * taps through its callbacks, so loading lives with whoever supplies state.
 */
package com.zenderex.app.presentation.careeradvice.article

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.alsatro.design.compose.components.BackButton
import com.alsatro.design.compose.components.HtmlText
import com.alsatro.design.compose.components.SecondaryButton
import com.lorsalin.jobr.R
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.careeradvice.AttachmentType
import com.zenderex.app.domain.careeradvice.CareerAdviceArticle
import theme.AppTheme
import tracking.TrackScreen

/**
 * A career advice article: its picture, title, author and body, then a button for each video or
 * file attached to it. [onPlayGoalVideo] receives a video's link, [onActionClicked] any other
 * attachment's link; [onNavConsumed] leaves the screen.
 */
@Composable
fun CareerAdviceArticleScreen(
    state: ApplyEvent,
    onNavConsumed: () -> Unit,
    onPlayGoalVideo: (String) -> Unit,
    onActionClicked: (String) -> Unit,
) {
    // TrackScreen sits outside the branch on state, so it is part of the composition in all three
    // states.
    TrackScreen(AppScreenName.CAREER_ADVICE_ARTICLE_DETAILS)
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
    ) {
        // The back bar sits outside the when as well, so the user can leave while loading or after
        // an error.
        BackButton(
            title = stringResource(R.string.careerAdviceTitle),
            icon = R.drawable.myjobs_ic_navigate_up,
            onNavigateUp = onNavConsumed,
        )
        // when on a sealed interface must be exhaustive: a new ApplyEvent case fails to compile
        // here until it is handled.
        when (state) {
            // Idle shows only a spinner, centred in a full-width box padded 40dp. The box does not
            // fill the height.
            ApplyEvent.Idle -> Box(
                modifier = Modifier.fillMaxWidth().padding(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppTheme.colors.iconPrimary)
            }

            // Error shows fixed strings and offers no action besides the back bar above.
            ApplyEvent.Error -> Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp, vertical = 54.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.errorTitle),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.heading.medium,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = stringResource(R.string.errorDescription),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body.medium,
                    textAlign = TextAlign.Center,
                )
            }

            is ApplyEvent.Success -> ArticleContent(
                article = state.data,
                onPlayGoalVideo = onPlayGoalVideo,
                onActionClicked = onActionClicked,
            )
        }
    }
}

/**
 * Lays out a loaded article in one vertically scrolling column: picture, title, optional subtitle
 * lines, author, body, then attachment buttons. verticalScroll comes before padding, so the 24dp
 * bottom padding scrolls with the content and is only seen at its end. The 12dp spacing applies
 * only between the parts that are present.
 */
@Composable
private fun ArticleContent(
    article: CareerAdviceArticle,
    onPlayGoalVideo: (String) -> Unit,
    onActionClicked: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Unlike the collection card, the picture is not clipped. It spans the width at 16:9, so
        // 360dp wide gives 202.5dp high.
        article.image?.let { image ->
            AsyncImage(
                model = image,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
            )
        }
        // title and author are drawn as non-null fields, while subtitle and subtitleExtra each
        // drop out when null.
        Text(
            text = article.title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.heading.large,
        )
        article.subtitle?.let { subtitle ->
            Text(
                text = subtitle,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title.medium,
            )
        }
        article.subtitleExtra?.let { subtitleExtra ->
            Text(
                text = subtitleExtra,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body.medium,
            )
        }
        Text(
            text = article.author,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body.small,
        )
        // The body is handed to HtmlText as HTML and fills the width. The surrounding column, not
        // HtmlText, does the scrolling.
        HtmlText(
            html = article.content,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body.medium,
            modifier = Modifier.fillMaxWidth(),
        )
        // Each attachment gets its own button, in list order. Each click lambda captures that
        // attachment's link, so with several buttons every tap passes its own link.
        article.attachments.forEach { attachment ->
            when (attachment.type) {
                // Only Video goes to onPlayGoalVideo. File and Unknown share the open-attachment
                // button and onActionClicked, so an unrecognised type still gets a button.
                AttachmentType.Video -> SecondaryButton(
                    text = stringResource(R.string.careerAdviceWatchVideo),
                    onClick = { onPlayGoalVideo(attachment.link) },
                    modifier = Modifier.fillMaxWidth(),
                )

                AttachmentType.File, AttachmentType.Unknown -> SecondaryButton(
                    text = stringResource(R.string.careerAdviceOpenAttachment),
                    onClick = { onActionClicked(attachment.link) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
