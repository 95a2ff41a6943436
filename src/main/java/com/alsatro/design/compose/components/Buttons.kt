/*
 * Wraps Material 3 buttons in four app-styled variants that share the app's button shape, theme
 * colors and an optional icon-label-icon row. Each function builds the same row: an optional
 * leading icon and 8 dp gap, the label, then an optional 8 dp gap and trailing icon. The filled
 * and outlined variants share 24 by 13 dp content padding, while the text variant keeps the
 * library's default padding. Colors and the default text style are read from AppTheme during
 * composition, so they follow the active theme.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.alsatro.design.compose.AppShapes
import theme.AppTheme

/**
 * Used by every icon in this file, so leading and trailing icons in all four variants draw at 16
 * dp square.
 */
private val iconSize = 16.dp

/**
 * Outlined button with a 2 dp border when enabled. When disabled, it switches to a filled Button
 * in the shared disabled colors, so it looks like a disabled Primary or Secondary button rather
 * than a faded outline.
 */
@Composable
fun GhostButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  textStyle: TextStyle = AppTheme.typography.label.large,
  enabled: Boolean = true,
  leadingIcon: Painter? = null,
  leadingIconContentDescription: String? = null,
  trailingIcon: Painter? = null,
  trailingIconContentDescription: String? = null
) {
  val shape = AppShapes.button()
  val contentPadding = PaddingValues(horizontal = 24.dp, vertical = 13.dp)

  // Built once and handed to whichever Material button is chosen below, so both states show the
  // same icons, spacing and label.
  val content: @Composable RowScope.() -> Unit = {
    if (leadingIcon != null) {
      Icon(
        painter = leadingIcon,
        contentDescription = leadingIconContentDescription,
        modifier = Modifier.size(iconSize)
      )
      // The gap is added only alongside an icon, so a label alone gets no stray space. For
      // example, with only a leading icon the row is a 16 dp icon, an 8 dp gap, then the text.
      Spacer(modifier = Modifier.width(8.dp))
    }
    Text(text, style = textStyle)
    if (trailingIcon != null) {
      Spacer(modifier = Modifier.width(8.dp))
      Icon(
        painter = trailingIcon,
        contentDescription = trailingIconContentDescription,
        modifier = Modifier.size(iconSize)
      )
    }
  }

  // Only contentColor is overridden for the outlined state; the other outlined colors stay at
  // their Material defaults.
  if (enabled) {
    OutlinedButton(
      onClick = onClick,
      modifier = modifier,
      shape = shape,
      colors = ButtonDefaults.outlinedButtonColors(contentColor = AppTheme.colors.button.textPrimary),
      border = BorderStroke(
        width = 2.dp,
        color = AppTheme.colors.button.outline
      ),
      contentPadding = contentPadding,
      content = content
    )
  } else {
    // A disabled ghost button is drawn as a filled button in the disabled colors.
    Button(
      onClick = onClick,
      modifier = modifier,
      enabled = false,
      shape = shape,
      colors = ButtonDefaults.buttonColors(
        disabledContainerColor = AppTheme.colors.button.disabledContainer,
        disabledContentColor = AppTheme.colors.button.disabledContent
      ),
      contentPadding = contentPadding,
      content = content
    )
  }
}

/**
 * A single Button covers both states. Material applies the disabled container and content colors
 * set here whenever enabled is false, and it does not fire onClick in that state.
 */
@Composable
fun PrimaryButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  textStyle: TextStyle = AppTheme.typography.label.large,
  enabled: Boolean = true,
  leadingIcon: Painter? = null,
  leadingIconContentDescription: String? = null,
  trailingIcon: Painter? = null,
  trailingIconContentDescription: String? = null
) {
  val shape = AppShapes.button()
  val contentPadding = PaddingValues(horizontal = 24.dp, vertical = 13.dp)
  // The disabled colors are the same as in GhostButton and SecondaryButton, so disabled buttons of
  // every variant look alike.
  val colors = ButtonDefaults.buttonColors(
    containerColor = AppTheme.colors.button.primary,
    contentColor = AppTheme.colors.button.onPrimary,
    disabledContainerColor = AppTheme.colors.button.disabledContainer,
    disabledContentColor = AppTheme.colors.button.disabledContent
  )

  val content: @Composable RowScope.() -> Unit = {
    if (leadingIcon != null) {
      Icon(
        painter = leadingIcon,
        contentDescription = leadingIconContentDescription,
        modifier = Modifier.size(iconSize)
      )
      Spacer(modifier = Modifier.width(8.dp))
    }
    Text(text, style = textStyle)
    if (trailingIcon != null) {
      Spacer(modifier = Modifier.width(8.dp))
      Icon(
        painter = trailingIcon,
        contentDescription = trailingIconContentDescription,
        modifier = Modifier.size(iconSize)
      )
    }
  }

  Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    shape = shape,
    colors = colors,
    contentPadding = contentPadding,
    content = content
  )
}

/**
 * Same layout and padding as PrimaryButton; only the enabled container and content colors come
 * from the secondary palette.
 */
@Composable
fun SecondaryButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  textStyle: TextStyle = AppTheme.typography.label.large,
  enabled: Boolean = true,
  leadingIcon: Painter? = null,
  leadingIconContentDescription: String? = null,
  trailingIcon: Painter? = null,
  trailingIconContentDescription: String? = null
) {
  val shape = AppShapes.button()
  val contentPadding = PaddingValues(horizontal = 24.dp, vertical = 13.dp)
  val colors = ButtonDefaults.buttonColors(
    containerColor = AppTheme.colors.button.secondary,
    contentColor = AppTheme.colors.button.onSecondary,
    disabledContainerColor = AppTheme.colors.button.disabledContainer,
    disabledContentColor = AppTheme.colors.button.disabledContent
  )

  val content: @Composable RowScope.() -> Unit = {
    if (leadingIcon != null) {
      Icon(
        painter = leadingIcon,
        contentDescription = leadingIconContentDescription,
        modifier = Modifier.size(iconSize)
      )
      Spacer(modifier = Modifier.width(8.dp))
    }
    Text(text, style = textStyle)
    if (trailingIcon != null) {
      Spacer(modifier = Modifier.width(8.dp))
      Icon(
        painter = trailingIcon,
        contentDescription = trailingIconContentDescription,
        modifier = Modifier.size(iconSize)
      )
    }
  }

  Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    shape = shape,
    colors = colors,
    contentPadding = contentPadding,
    content = content
  )
}

/**
 * Has no enabled or textStyle parameter. The label always uses label.large, and color is applied
 * directly to the Text rather than through button colors.
 */
@Composable
fun TextButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  color: Color = AppTheme.colors.button.link,
  leadingIcon: Painter? = null,
  leadingIconContentDescription: String? = null,
  trailingIcon: Painter? = null,
  trailingIconContentDescription: String? = null
) {
  val shape = AppShapes.button()

  // This call passes content and no text, so it can only match the imported Material TextButton
  // signature, not this function.
  TextButton(
    onClick = onClick,
    modifier = modifier,
    shape = shape,
    content = {
      if (leadingIcon != null) {
        Icon(
          painter = leadingIcon,
          contentDescription = leadingIconContentDescription,
          modifier = Modifier.size(iconSize)
        )
        // Same conditional 8 dp gap as the other variants, so icon spacing matches across all
        // buttons.
        Spacer(modifier = Modifier.width(8.dp))
      }
      Text(text, color = color, style = AppTheme.typography.label.large)
      if (trailingIcon != null) {
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
          painter = trailingIcon,
          contentDescription = trailingIconContentDescription,
          modifier = Modifier.size(iconSize)
        )
      }
    }
  )
}
