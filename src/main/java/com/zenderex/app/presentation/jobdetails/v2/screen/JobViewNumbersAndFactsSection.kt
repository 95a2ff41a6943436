/*
 * Renders a job's numbers-and-facts list as a titled, bordered card in Jetpack Compose.
 * JobViewNumbersAndFactsSection draws the header and the card frame, then passes the component to
 * NumbersAndFactsContent, which emits a title and a value for each entry in list order. Entries
 * flagged isWebsite go to WebsiteClickableText, which makes the value tappable and passes that
 * same text to the caller's onCompanyWebsiteClicked. Other entries show plain text. Colours go
 * through ThemeColorResolver.resolve, which is given two candidate colours each time.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import jobsections.NumbersAndFactsSection as NumbersAndFactsComponent

import model.NumberAndFact

import theme.AppTheme
import com.alsatro.design.compose.BrandGlow
import com.alsatro.design.compose.DividerLight
import com.alsatro.design.compose.DividerStrong
import com.alsatro.design.compose.OnSurfaceVariant
import com.alsatro.design.compose.ShadowLight
import com.alsatro.design.compose.WarningColor
import com.alsatro.design.compose.WhiteColor

import com.lorsalin.jobr.R.string as AppStrings

import theme.ThemeColorResolver

import java.util.Locale

@Composable
fun JobViewNumbersAndFactsSection(
    component: NumbersAndFactsComponent,
    onCompanyWebsiteClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.padding(bottom = 24.dp)) {
        SectionHeader(text = stringResource(AppStrings.jobNumbersAndFacts))

        // Clip and border use the same 8.dp RoundedCornerShape, so the outline and the background
        // drawn after it share identical corners.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        color =
                            ThemeColorResolver.resolve(
                                DividerStrong,
                                WarningColor,
                            ),
                        shape = RoundedCornerShape(8.dp),
                    ).background(
                        ThemeColorResolver.resolve(
                            DividerLight.copy(alpha = 0.95f),
                            BrandGlow,
                        ),
                    ),
        ) {
            // Bottom padding is left out on purpose: every item ends with a 24.dp spacer, and that
            // spacer supplies the card's bottom gap.
            Column(
                modifier = Modifier.padding(
                    start = 24.dp,
                    top = 24.dp,
                    end = 24.dp,
                ),
            ) {
                NumbersAndFactsContent(
                    component = component,
                    onCompanyWebsiteClicked = onCompanyWebsiteClicked,
                )
            }
        }
    }
}

@Composable
private fun NumbersAndFactsContent(
    component: NumbersAndFactsComponent,
    onCompanyWebsiteClicked: (String) -> Unit,
) {
    // With an empty list, the card keeps only its border, background and 24.dp top and side
    // padding.
    component.numbersAndFacts.forEach { item ->
        Text(
            text = stringResource(item.titleRes).uppercase(Locale.ROOT),
            color = ThemeColorResolver.resolve(WarningColor, OnSurfaceVariant),
            style = AppTheme.typography.primary.labelLarge.copy(fontWeight = FontWeight.SemiBold),
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The isWebsite flag only decides how the value is drawn. In both branches the value is
        // item.text, unchanged.
        if (item.isWebsite) {
            WebsiteClickableText(
                numberAndFact = item,
                onCompanyWebsiteClicked = onCompanyWebsiteClicked,
            )
        } else {
            Text(
                text = item.text,
                color = AppTheme.colors.onSurface,
                style = AppTheme.typography.primary.bodyMedium,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun WebsiteClickableText(
    numberAndFact: NumberAndFact,
    onCompanyWebsiteClicked: (String) -> Unit,
) {
    val content =
        buildAnnotatedString {
            // The whole value sits in one span, so its colour covers every character of the text.
            withStyle(SpanStyle(color = ThemeColorResolver.resolve(ShadowLight, WhiteColor))) {
                append(numberAndFact.text)
            }
        }

    // The onClick lambda ignores the character offset it receives, so a tap anywhere on the text
    // reports the full value string, for example the entire URL text.
    ClickableText(
        text = content,
        style = AppTheme.typography.secondary.bodyMedium,
        onClick = { onCompanyWebsiteClicked(numberAndFact.text) },
    )
}
