/*
 * Shows a dialog where the user picks whether to apply for a job with their profile or with a
 * document, then reports that choice. PickApplyMethodDialog logs a screen event and passes
 * PickApplyMethodContent to BasicApplyDialog as its bottom content. The content keeps the current
 * pick as local state and draws two ApplyMethodSelector cards side by side. Tapping a card only
 * updates that state. The confirm button passes the state up, and the dialog maps it with
 * toApplyMethod before calling its caller, while the view buttons and dismissal go straight to the
 * caller's callbacks.
 */
package com.zenderex.app.apply.compose.dialog.pickmethod

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.alsatro.design.compose.BrandDark
import com.alsatro.design.compose.BrandPrimary
import com.alsatro.design.compose.FocusRing
import com.alsatro.design.compose.SecondaryLight
import com.alsatro.design.compose.ShadowLight
import com.alsatro.design.compose.SuccessDeep
import com.alsatro.design.compose.TertiaryPale
import com.alsatro.design.compose.WhiteColor
import com.alsatro.design.compose.notSelectedCardBorderColor
import com.alsatro.design.compose.selectedButtonTextColor
import com.alsatro.design.compose.components.PrimaryButton as primaryButton
import com.alsatro.design.compose.components.TextButton as textButton
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.apply.compose.dialog.BasicApplyDialog
import com.zenderex.app.compose.analytics.logScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.job.model.ApplyMethod

import com.lorsalin.jobr.R.drawable as AppDrawables
import com.lorsalin.jobr.R.string as AppStrings
import theme.AppTheme

/**
 * Draws one tappable card with a full-width view button under it. The card reacts only through
 * onSelected and the button only through onViewClick, so the caller owns both the selection state
 * and what viewing does.
 */
@Composable
private fun ApplyMethodSelector(
    text: String,
    icon: Painter,
    isSelected: Boolean,
    onSelected: () -> Unit,
    onViewClick: () -> Unit,
    incomplete: Boolean,
    modifier: Modifier = Modifier,
) {
    // Each color below is a light or dark pair chosen from the system theme. They are read again
    // on every composition, so a theme switch changes the targets and the animations below ease to
    // them.
    val textOnPrimary = if (isSystemInDarkTheme()) SecondaryLight else selectedButtonTextColor
    val primaryColor = if (isSystemInDarkTheme()) SuccessDeep else BrandPrimary
    val onSurface = if (isSystemInDarkTheme()) WhiteColor else ShadowLight
    val onSurfaceVariant = if (isSystemInDarkTheme()) TertiaryPale else notSelectedCardBorderColor
    val selectedIconTint = if (isSystemInDarkTheme()) WhiteColor else ShadowLight
    val onWarningColor = if (isSystemInDarkTheme()) SuccessDeep else BrandPrimary
    val focusRingColor = if (isSystemInDarkTheme()) BrandDark else FocusRing

    // The three animated colors retarget when isSelected flips and fade rather than jump. For
    // example, in light theme a selected card gets a ShadowLight border, a selectedButtonTextColor
    // title and a ShadowLight icon, while an unselected one gets notSelectedCardBorderColor,
    // BrandPrimary and BrandPrimary.
    val animatedDocumentCardBorderColor by animateColorAsState(
        targetValue = if (isSelected) onSurface else onSurfaceVariant,
    )

    // This value is used as the title text color below.
    val animatedDocumentCardBackgroundColor by animateColorAsState(
        targetValue = if (isSelected) textOnPrimary else primaryColor,
    )

    val animatedDocumentCardIconTint by animateColorAsState(
        targetValue = if (isSelected) selectedIconTint else onWarningColor,
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the card all the height the outer column has left after the spacer and
        // view button. Together with the parent's fillMaxHeight, this makes both cards in a row
        // end at the same line, so their view buttons line up.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clickable(onClick = onSelected)
                .clip(shape = RoundedCornerShape(8.dp))
                .border(
                    width = 2.dp,
                    color = animatedDocumentCardBorderColor,
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = icon,
                contentDescription = null,
                tint = animatedDocumentCardIconTint,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = text,
                color = animatedDocumentCardBackgroundColor,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title.medium,
            )
            // The label only informs. The card stays clickable and selectable, and whether an
            // incomplete pick can be confirmed is decided by the content's confirm rule.
            if (incomplete) {
                Text(
                    text = stringResource(AppStrings.incompleteLabel),
                    color = focusRingColor,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.label.small,
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        textButton(
            text = stringResource(AppStrings.viewButton),
            onClick = onViewClick,
            modifier = Modifier.fillMaxWidth(),
            color = onSurface,
        )
    }
}

/**
 * Holds the in-dialog choice and exposes it only when confirm is pressed. isProfileComplete and
 * hasResume gate that button but never stop either card from being selected.
 */
@Composable
private fun PickApplyMethodContent(
    isProfileComplete: Boolean,
    hasResume: Boolean,
    onApplyMethodSelected: (SelectedApplyMethod) -> Unit,
    onViewProfileClick: () -> Unit,
    onViewDocumentClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Starting at None keeps confirm disabled until a card is tapped. The value lives in
        // remember, so it resets if this content leaves composition or the activity is recreated.
        var selectedMethod by remember { mutableStateOf(SelectedApplyMethod.None) }
        // Confirming is only possible when the chosen method can actually be used
        val isConfirmEnabled = when (selectedMethod) {
            SelectedApplyMethod.None -> false
            // Example: with isProfileComplete false and hasResume true, picking Profile leaves
            // confirm disabled, while picking Document enables it.
            SelectedApplyMethod.Profile -> isProfileComplete
            SelectedApplyMethod.Document -> hasResume
        }

        Text(
            text = stringResource(AppStrings.pickApplyMethodHeader),
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.title.medium,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // IntrinsicSize.Min makes the row as tall as its tallest child minimally needs, and each
        // child's fillMaxHeight stretches the shorter card to match, for example when only one
        // card shows the incomplete label.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(intrinsicSize = IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both cards write the same selectedMethod, so selecting one deselects the other, and
            // isSelected is recomputed from that single value.
            ApplyMethodSelector(
                text = stringResource(AppStrings.applyWithProfile),
                icon = painterResource(AppDrawables.profileIcon),
                isSelected = selectedMethod == SelectedApplyMethod.Profile,
                onSelected = { selectedMethod = SelectedApplyMethod.Profile },
                onViewClick = onViewProfileClick,
                incomplete = !isProfileComplete,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )
            Spacer(modifier = Modifier.width(16.dp))
            ApplyMethodSelector(
                text = stringResource(AppStrings.applyWithDocument),
                icon = painterResource(AppDrawables.documentIcon),
                isSelected = selectedMethod == SelectedApplyMethod.Document,
                onSelected = { selectedMethod = SelectedApplyMethod.Document },
                onViewClick = onViewDocumentClick,
                incomplete = !hasResume,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )
        }

        // The weighted spacer takes the height left after the header and cards, which pushes the
        // confirm button to the bottom of the content.
        Spacer(modifier = Modifier.weight(1f).width(64.dp))

        // The lambda reads selectedMethod at click time, so it sends whichever card is selected
        // when the button is pressed.
        primaryButton(
            text = stringResource(AppStrings.confirmButton),
            onClick = { onApplyMethodSelected.invoke(selectedMethod) },
            modifier = Modifier
                .fillMaxWidth(),
            enabled = isConfirmEnabled,
        )
    }
}

/**
 * Callers pass the job data, whether each method is usable, and the callbacks. The chosen method
 * reaches them only as an ApplyMethod, mapped from the dialog's own selection type.
 */
@Composable
fun PickApplyMethodDialog(
    data: AppliedJobData,
    isProfileComplete: Boolean,
    hasResume: Boolean,
    onApplyMethodSelected: (ApplyMethod) -> Unit,
    onViewProfileClick: () -> Unit,
    onViewDocumentClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Called directly in the composable body, so the call runs each time this function composes.
    logScreenEvent(screenName = AppScreenName.APPLY_DIALOG_SELECT_APPLY_METHOD)
    BasicApplyDialog(
        header = stringResource(AppStrings.pickApplyMethodTitle),
        data = data,
        bottomContent = {
            PickApplyMethodContent(
                isProfileComplete = isProfileComplete,
                hasResume = hasResume,
                onApplyMethodSelected = { selectedMethod ->
                    onApplyMethodSelected.invoke(selectedMethod.toApplyMethod())
                },
                onViewProfileClick = onViewProfileClick,
                onViewDocumentClick = onViewDocumentClick,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 24.dp),
            )
        },
        onDismissRequest = onDismissRequest,
    )
}

/**
 * The when is used as an expression, so it must cover every selection, and a new
 * SelectedApplyMethod value will not compile until it is mapped here.
 */
private fun SelectedApplyMethod.toApplyMethod(): ApplyMethod = when (this) {
    SelectedApplyMethod.Profile -> ApplyMethod.WITH_PROFILE
    SelectedApplyMethod.Document -> ApplyMethod.WITH_DOCUMENT
    // None maps to NOT_SPECIFIED, although confirm is disabled while None is selected.
    SelectedApplyMethod.None -> ApplyMethod.NOT_SPECIFIED
}
