/*
 * Builds the first-apply dialog: ProfileFirstApplyDialog records a screen event, then passes a
 * title, the job data and the dismiss callback to BasicApplyDialog, with
 * ProfileFirstApplyBottomContent as its lower section. The bottom content stacks an avatar, the
 * user's name and location, then two full-width buttons. It holds no state of its own and passes
 * both click callbacks straight through. The avatar is loaded through a use case that comes from
 * Koin unless a caller supplies one.
 */
package com.zenderex.app.apply.compose.dialog.firstapply

import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.PrimaryButton as PrimaryAction
import com.alsatro.design.compose.components.SecondaryButton as SecondaryAction
import com.alsatro.design.compose.components.UserAvatar
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.apply.compose.dialog.BasicApplyDialog
import com.zenderex.app.apply.usecase.GetUserAvatarUseCase as LoadUserAvatarUseCase
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay
import org.koin.compose.koinInject

/**
 * A dialog shown when user try to apply for the first time.
 * This dialog shows current user profile information.
 *
 */
@Composable
fun ProfileFirstApplyDialog(
    appliedJobData: AppliedJobData,
    userName: String,
    location: String,
    onSubmitApplicationClick: () -> Unit,
    onViewMyProfileClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // LoadingOverlay is the analytics logScreenEvent under an import alias, called here with the
    // first-apply screen name before the dialog is built.
    LoadingOverlay(AppScreenName.APPLY_DIALOG_FIRST_APPLY)

    BasicApplyDialog(
        header = stringResource(StringRes.profileFirstApplyTitle),
        data = appliedJobData,
        onDismissRequest = onDismissRequest,
        bottomContent = {
            ProfileFirstApplyBottomContent(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 24.dp),
                userName = userName,
                location = location,
                onSubmitApplicationClick = onSubmitApplicationClick,
                onViewMyProfileClick = onViewMyProfileClick,
            )
        },
    )
}

/**
 * A content layout that shows current user profile information.
 */
@Composable
private fun ProfileFirstApplyBottomContent(
    modifier: Modifier = Modifier,
    userName: String,
    location: String,
    onSubmitApplicationClick: () -> Unit,
    onViewMyProfileClick: () -> Unit,
    useCase: LoadUserAvatarUseCase = koinInject(),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This spacer adds to the 40dp top padding from the caller, so the avatar starts 56dp
        // below the top of the area. The fillMaxSize from the caller gives the column a fixed
        // height for the weighted spacer further down to fill.
        Spacer(modifier = Modifier.height(16.dp))

        // UserAvatar receives the use case's execute as a function reference, so loading is left
        // to UserAvatar. useCase defaults to koinInject(), and a caller can pass another instance
        // instead.
        UserAvatar(
            useCase::execute,
            modifier = Modifier
                .size(64.dp)
                .align(alignment = Alignment.CenterHorizontally),
        )
        Spacer(modifier = Modifier.height(16.dp))

        // The column aligns its children to Start, so the name and the location are each centred
        // with align, and TextAlign.Center keeps wrapped lines centred too.
        Text(
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            text = userName,
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.standard.titleMedium,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            text = location,
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.standard.bodyMedium,
            textAlign = TextAlign.Center,
        )

        // The weight(1f) spacer takes the height left after the fixed-size items, pushing the two
        // buttons to the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))

        // The primary submit action sits above the secondary profile action, 8dp apart, both full
        // width. Each click goes unchanged to the caller's callback.
        PrimaryAction(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringRes.submitApplication),
            onClick = onSubmitApplicationClick,
        )

        Spacer(modifier = Modifier.height(8.dp))

        SecondaryAction(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringRes.viewMyProfile),
            onClick = onViewMyProfileClick,
        )
    }
}
