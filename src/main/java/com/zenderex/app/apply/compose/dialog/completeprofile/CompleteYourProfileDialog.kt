/*
 * Builds the "complete your profile" apply dialog. completeYourProfileDialog logs a screen event,
 * then gives BasicApplyDialog a header, the applied job data and a bottom content lambda. That
 * lambda renders CompleteYourProfileBottomContent, which stacks the avatar, name and location at
 * the top and places two buttons at the bottom. No click is handled here: each button and the
 * dismissal call the matching callback passed in by the caller.
 */
package com.zenderex.app.apply.compose.dialog.completeprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.SecondaryButton
import com.alsatro.design.compose.components.UserAvatar
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.apply.compose.dialog.BasicApplyDialog
import com.zenderex.app.apply.usecase.GetUserAvatarUseCase as UserAvatarUseCase
import com.zenderex.app.compose.analytics.logScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName
import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes
import org.koin.compose.koinInject

/**
 * The avatar use case defaults to a Koin-injected instance, so a caller can pass its own. Only its
 * execute reference reaches UserAvatar.
 */
@Composable
fun CompleteYourProfileBottomContent(
    modifier: Modifier = Modifier,
    userName: String,
    location: String,
    onViewApplyOptionsClick: () -> Unit,
    onWhatDoINeedToApplyClick: () -> Unit,
    useCase: UserAvatarUseCase = koinInject(),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        // UserAvatar gets the use case's execute method as a function reference, not a loaded
        // image, so when and how it is called is left to UserAvatar.
        UserAvatar(
            useCase::execute,
            modifier =
                Modifier
                    .size(64.dp)
                    .align(Alignment.CenterHorizontally),
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = userName,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body.large,
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = location,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body.medium,
        )

        // This weighted spacer separates the profile details from the buttons. Weight needs a
        // bounded height, which the dialog supplies through fillMaxSize.
        Spacer(modifier = Modifier.weight(1f))

        // Arrangement.Bottom keeps the buttons at the lower edge of whatever height this inner
        // column is given.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both buttons use 21 dp horizontal padding, so their edges line up. The secondary
            // button also adds 14 dp of bottom padding.
            PrimaryButton(
                text = stringResource(StringRes.viewApplyOptions),
                onClick = onViewApplyOptionsClick,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
            )

            Spacer(modifier = Modifier.height(8.dp))

            SecondaryButton(
                text = stringResource(StringRes.whatDoINeedToApply),
                onClick = onWhatDoINeedToApplyClick,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 21.dp, end = 21.dp, bottom = 14.dp),
            )
        }
    }
}

/**
 * Passes both button callbacks unchanged to the bottom content and the dismiss callback directly
 * to BasicApplyDialog.
 */
@Composable
fun completeYourProfileDialog(
    appliedJobData: AppliedJobData,
    userName: String,
    location: String,
    onViewApplyOptionsClick: () -> Unit,
    onWhatDoINeedToApplyClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The screen event is requested each time this composable runs, before the dialog content is
    // built.
    logScreenEvent(AppScreenName.PROFILE_INCOMPLETE_APPLY_DIALOG)

    // The 24 dp padding and fillMaxSize give the bottom content a bounded area, which its weighted
    // spacer needs.
    BasicApplyDialog(
        header = stringResource(StringRes.completeYourProfile),
        data = appliedJobData,
        bottomContent = {
            CompleteYourProfileBottomContent(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp, vertical = 24.dp),
                userName = userName,
                location = location,
                onViewApplyOptionsClick = onViewApplyOptionsClick,
                onWhatDoINeedToApplyClick = onWhatDoINeedToApplyClick,
            )
        },
        onDismissRequest = onDismissRequest,
    )
}
