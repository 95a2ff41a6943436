/*
 * Renders a full-screen prompt shown when content needs an account, offering a back arrow, a
 * create-account button and a log-in button. The screen holds no state of its own: each of the
 * three callbacks the caller passes in is wired directly to one control, so navigation decisions
 * stay with the caller.
 */
package com.zenderex.app.gatedcontent.presentation.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.components.TopAppBar
import com.alsatro.design.compose.components.PrimaryButton as primaryButton
import com.alsatro.design.compose.components.TextButton as textButton

import icons.NavigationIcon

import com.lorsalin.jobr.R.drawable as AppDrawables
import com.lorsalin.jobr.R.string as AppStrings

/**
 * Each callback fires once per tap and is not debounced here, so the caller must tolerate repeated
 * taps.
 */
@Composable
fun GatedContentScreen(
    onCreateAccountClicked: () -> Unit,
    onLoginClicked: () -> Unit,
    onNavigateUp: () -> Unit
) {
    // The Scaffold hands its content the insets left after the top bar, and the Column applies
    // them as padding so nothing is drawn under the bar.
    Scaffold(
        modifier = Modifier.fillMaxSize()
    ,
     topBar = {
            TopAppBar(
                title = null,
                onNavigateUpClicked =onNavigateUp,
                navigationIcon = NavigationIcon.NavigateUp
            )
        }
    ) {
        // The background is applied before any padding, so the color fills the whole content area,
        // insets included. The 24dp horizontal padding then narrows the children: on a 360dp-wide
        // screen the buttons end up 360 − 48 = 312dp wide.
        Column(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .padding(it)
                .padding(horizontal = 24.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(Modifier.height(24.dp))
            // A null contentDescription makes accessibility services skip this image. The test tag
            // lets UI tests locate it.
            Image(
                painter = painterResource(AppDrawables.gated_content_image),
                contentDescription = null,
                modifier = Modifier
                    .size(120.dp)
                    .testTag("gated_content_image")
            )

            Spacer(Modifier.height(32.dp))

            Text(
                text = stringResource(AppStrings.gated_content_title),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.heading.large
            )

            Spacer(Modifier.height(12.dp))

            // The subtitle reuses the medium body style with only its weight raised to SemiBold,
            // so it keeps the theme's size and line height.
            Text(
                text = stringResource(AppStrings.gated_content_subtitle),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body.medium
                    .copy(fontWeight = FontWeight.SemiBold)
            )

            Spacer(Modifier.height(16.dp))

            Text(
                text = stringResource(AppStrings.gated_content_description),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body.small
            )

            // This 46dp gap, the largest on the screen, visually separates the explanatory text
            // from the two actions.
            Spacer(Modifier.height(46.dp))

            // The label is uppercased at runtime with Kotlin's locale-invariant uppercase(), not
            // through a separate string resource.
            primaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                text = stringResource(AppStrings.create_account).uppercase(),
                onClick = onCreateAccountClicked
            )
            Spacer(Modifier.height(16.dp))
            // The log-in action is the secondary control. It matches the primary button's full
            // width and 64dp height and adds a trailing icon.
            textButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                text = stringResource(AppStrings.log_in),
                onClick = onLoginClicked,
                trailingIcon = painterResource(AppDrawables.ic_login)
            )
        }
    }
}
