/*
 * Shows one article summary as a clickable card whose click goes straight to onCardClick. Inside
 * it, a column stacks whichever optional parts the summary has. The title row is always drawn. The
 * picture, author and summary are each left out when null, so the card's height varies from one
 * article to the next.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.alsatro.design.compose.components.MonsterCard
import com.zenderex.app.domain.careeradvice.CareerAdviceArticleSummary
import theme.AppTheme

/**
 * One article of a collection: its picture when it has one, its title, author and summary. The
 * whole card opens the article.
 */
@Composable
internal fun CareerAdviceCollectionCard(
    careerArticle: CareerAdviceArticleSummary,
    onCardClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is appended after the caller's modifier, so the card fills whatever width the
    // caller's constraints leave it.
    MonsterCard(
        onClick = onCardClick,
        modifier = modifier.fillMaxWidth(),
    ) {
        // spacedBy puts 8dp only between the parts that are present, so a missing picture or
        // author leaves no empty gap.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The picture is cropped to fill a 16:9 box as wide as the card, with rounded corners:
            // 320dp wide gives 180dp high. Pictures of any shape therefore take the same room. It
            // has no content description.
            careerArticle.image?.let { image ->
                AsyncImage(
                    model = image,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(8.dp)),
                )
            }
            // A null title becomes empty text rather than dropping the row. A long title stops at
            // two lines with an ellipsis.
            Text(
                text = careerArticle.title.orEmpty(),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title.medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The author is drawn in the small secondary style, with no line limit.
            careerArticle.author?.let { author ->
                Text(
                    text = author,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body.small,
                )
            }
            // The summary is cut at three lines with an ellipsis. It is the card's last element,
            // with 4dp below it.
            careerArticle.summary?.let { summary ->
                Text(
                    text = summary,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body.medium,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
            }
        }
    }
}
