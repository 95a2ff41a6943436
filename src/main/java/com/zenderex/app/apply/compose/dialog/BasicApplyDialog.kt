/*
 * Shows a full-screen dialog for an applied job: a header with a close button, a heading, a logo,
 * and the title and subtitle from AppliedJobData, above a rounded card that holds content supplied
 * by the caller. When the panel is first composed, an effect makes the window's bars transparent
 * and picks their icon contrast from the system theme. The header and the card each have a minimum
 * height of half the available height. Both sit in one vertically scrolling column, so short
 * content still fills the screen and long content scrolls. Back press and outside taps are
 * switched off, so the close button is the only way out.
 */
package com.zenderex.app.apply.compose.dialog

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat
import com.alsatro.design.compose.components.CompanyLogo as Logo
import com.alsatro.design.compose.components.LogoSize
import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.DialogProperties
import com.composables.core.LocalModalWindow
import com.composables.core.rememberDialogState
import icons.AppIcons
import icons.Close
import theme.AppTheme
import theme.BackgroundDark
import theme.BackgroundLight
import theme.HeaderBackground
import theme.OnHeader

/**
 * The caller decides what the card holds through bottomContent, and must react to onDismissRequest
 * itself, because nothing here sets the dialog state to hidden.
 */
@Composable
fun BasicApplyDialog(
    header: String,
    data: AppliedJobData,
    bottomContent: @Composable ColumnScope.() -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The state is created visible, so the dialog appears as soon as this is composed. With both
    // dismiss flags false, back presses and outside taps are ignored.
    Dialog(
        state = rememberDialogState(
            initiallyVisible = true,
        ),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        // The panel is padded by the cutout and system bar insets before filling the screen, so
        // the fade in and out covers only the area inside the bars.
        DialogPanel(
            modifier = Modifier
                .displayCutoutPadding()
                .systemBarsPadding()
                .fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // The dialog's own window is the one whose bars are changed below, not the activity
            // window.
            val window = LocalModalWindow.current


            // This value is read during composition so that the effect below captures the theme in
            // place at that moment.
            val darkTheme = isSystemInDarkTheme()


            // Transparent system bars, with bar icons contrasting the current theme
            LaunchedEffect(Unit) {
                // The bars are made transparent so the dialog's backgrounds show behind them.
                window.statusBarColor = Color.Transparent.toArgb()
                window.navigationBarColor = Color.Transparent.toArgb()

                // The controller wraps the dialog window and its decor view to reach the bar icon
                // appearance flags.
                val controller = WindowInsetsControllerCompat(
                    window,
                    window.decorView
                )

                // Light-appearance bars draw dark icons, so a light theme (darkTheme false) gets
                // dark icons on the transparent bars.
                controller.isAppearanceLightStatusBars = !darkTheme

                // The navigation bar uses the same rule, so both bars always match each other.
                controller.isAppearanceLightNavigationBars = !darkTheme
            }


            // Because the outer paddings have already consumed the system bar and cutout insets,
            // the safeDrawing padding adds only what is left, such as the keyboard area. maxHeight
            // is then measured inside all of it. For example, 800dp left gives an initialHeight of
            // 400dp for each section.
            BoxWithConstraints(
                content = {
                    val background = if (isSystemInDarkTheme())
                        BackgroundDark
                    else
                        BackgroundLight

                    val cardBackground = if (isSystemInDarkTheme())
                        BackgroundLight
                    else
                        OnHeader

                    val texts = OnHeader

                    val initialHeight = maxHeight / 2

                    var topContentHeight by remember { mutableIntStateOf(0) }

                    val scrollState = rememberScrollState()

                    Column(
                        modifier = Modifier
                            .background(background)
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                            .height(IntrinsicSize.Max),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // The header is at least half the available height and can grow past it
                        // when its text wraps. Its background is a fixed header color that does
                        // not change with the theme.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(
                                    min = initialHeight,
                                )
                                .background(
                                    color = HeaderBackground,
                                )
                                .onPlaced {
                                    topContentHeight = it.size.height
                                },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The close button is the only control here that calls
                            // onDismissRequest.
                            IconButton(
                                modifier = Modifier
                                    .padding(16.dp),
                                onClick = onDismissRequest,
                            ) {
                                // The icon is tinted OnHeader, like the header texts, so it
                                // contrasts with the fixed header background in both themes.
                                Icon(
                                    painter = AppIcons.Close,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(32.dp),
                                    tint = texts,
                                )
                            }

                            // The heading is centered in the column and its lines are centered
                            // too. The 16dp side padding keeps wrapped lines off the screen edges.
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .align(Alignment.CenterHorizontally),
                                text = header,
                                color = texts,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.title.large
                            )

                            // The 56dp gap separates the heading from the logo.
                            Spacer(modifier = Modifier.height(56.dp))

                            // The box reserves a fixed 96 by 64dp slot, so the logo's own size
                            // does not shift the text below it.
                            Box(
                                modifier = Modifier
                                    .size(96.dp, 64.dp)
                                    .align(Alignment.CenterHorizontally),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // The logo's align(Center) overrides the box's TopStart alignment
                                // for this child, so the logo sits centered in the slot.
                                Logo(
                                    modifier = Modifier.align(Alignment.Center),
                                    data = data.logo,
                                    size = LogoSize.Large,
                                )
                            }

                            // The 24dp gap separates the logo from the title text.
                            Spacer(modifier = Modifier.height(24.dp))

                            // The title and the subtitle below it share the medium title style and
                            // have no gap between them.
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .align(Alignment.CenterHorizontally),
                                text = data.title,
                                color = texts,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.title.medium
                            )

                            // The subtitle is centered like the title, with the same side padding.
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .align(Alignment.CenterHorizontally),
                                text = data.subtitle,
                                color = texts,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.title.medium
                            )
                        }

                        // The card is clipped before its background is drawn, so the background
                        // takes the rounded top corners. Swapping the two modifiers would paint
                        // square corners. The card color depends on the theme: BackgroundLight in
                        // dark mode, OnHeader in light mode.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(
                                    min = initialHeight,
                                )
                                .clip(
                                    shape = RoundedCornerShape(
                                        topStart = 16.dp,
                                        topEnd = 16.dp,
                                    ),
                                )
                                .background(
                                    color = cardBackground,
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {

                            // The content runs in the card's ColumnScope, so the caller can use
                            // column modifiers such as align or weight. Tall content extends the
                            // card and scrolls with the header.
                            bottomContent()

                        }
                    }
                },
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.safeDrawing)
                    .fillMaxSize()
                    .clipToBounds()
            )
        }
    }
}
