package com.alsatro.design.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * Renders an [InputField].
 *
 * @param modifier the [Modifier] to be applied to this input field
 * @param text The value to be edited
 * @param onValueChange The callback that is triggered when the input service updates the text. An
 * updated text comes as a parameter of the callback
 * @param label the optional label to be displayed inside the input field container
 * @param enabled controls the enabled state of this input field. When `false`, this component will
 * not respond to user input, and it will appear visually disabled and disabled to accessibility services.
 * @param singleLine when `true`, this text field becomes a single horizontally scrolling text field
 * instead of wrapping onto multiple lines.
 * @param isError indicates if the input field's current value is in error
 * @param placeholder the optional placeholder to be displayed when the input field is in focus
 * and the input text is empty
 * @param keyboardOptions software keyboard options that contains configuration such as
 * keyboard type and IME action
 * @param keyboardActions when the input service emits an IME event, the corresponding callback is called.
 * @param leadingIcon the optional leading icon to be displayed at the beginning of the input field container
 * @param trailingIcon the optional trailing icon to be displayed at the end of the input field container
 * @param supportingText the optional supporting text to be displayed below the input field
 * @param prefix the optional prefix to be displayed before the input text in the input field
 * @param suffix the optional suffix to be displayed after the input text in the input field
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    text: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    isError: Boolean = false,
    placeholder: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    supportingText: String? = null,
    prefix: String? = null,
    suffix: String? = null,
) {
    // Only bodyLarge and bodySmall are swapped for the app's styles, so the Material TextField
    // inside picks them up. Every other typography slot stays as the enclosing theme defines it.
    MaterialTheme(
        typography = MaterialTheme.typography.copy(
            bodyLarge = AppTheme.typography().body().large(),
            bodySmall = AppTheme.typography().body().small(),
        ),
    ) {
        // A null label gives a null slot rather than an empty Text, so TextField adds no label at
        // all. The same holds for placeholder, supporting text, prefix and suffix below.
        val labelLambda: (@Composable () -> Unit)? = label?.let {
            { Text(it) }
        }
        val placeholderLambda: (@Composable () -> Unit)? = placeholder?.let {
            { Text(it) }
        }
        val supportingLambda: (@Composable () -> Unit)? = supportingText?.let {
            { Text(it) }
        }
        val prefixLambda: (@Composable () -> Unit)? = prefix?.let {
            { Text(it) }
        }
        val suffixLambda: (@Composable () -> Unit)? = suffix?.let {
            { Text(it) }
        }

        // The error cursor reuses the normal cursor color, so the cursor looks the same whether or
        // not isError is set.
        TextField(
            modifier = modifier,
            value = text,
            onValueChange = onValueChange,
            enabled = enabled,
            label = labelLambda,
            placeholder = placeholderLambda,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            prefix = prefixLambda,
            suffix = suffixLambda,
            supportingText = supportingLambda,
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            colors = TextFieldDefaults.colors(
                focusedTextColor = AppTheme.colors().textField().focusedText(),
                focusedContainerColor = AppTheme.colors().textField().focusedContainer(),
                focusedLabelColor = AppTheme.colors().textField().focusedLabel(),
                focusedIndicatorColor = AppTheme.colors().textField().focusedIndicator(),
                focusedLeadingIconColor = AppTheme.colors().textField().focusedLeadingIcon(),
                focusedTrailingIconColor = AppTheme.colors().textField().focusedTrailingIcon(),
                focusedPlaceholderColor = AppTheme.colors().textField().focusedPlaceholder(),
                focusedSupportingTextColor = AppTheme.colors().textField().focusedSupportingText(),
                focusedPrefixColor = AppTheme.colors().textField().focusedPrefix(),
                focusedSuffixColor = AppTheme.colors().textField().focusedSuffix(),
                unfocusedTextColor = AppTheme.colors().textField().unfocusedText(),
                unfocusedContainerColor = AppTheme.colors().textField().unfocusedContainer(),
                unfocusedLabelColor = AppTheme.colors().textField().unfocusedLabel(),
                unfocusedIndicatorColor = AppTheme.colors().textField().unfocusedIndicator(),
                unfocusedPlaceholderColor = AppTheme.colors().textField().unfocusedPlaceholder(),
                unfocusedLeadingIconColor = AppTheme.colors().textField().unfocusedLeadingIcon(),
                unfocusedTrailingIconColor = AppTheme.colors().textField().unfocusedTrailingIcon(),
                unfocusedSupportingTextColor = AppTheme.colors().textField().unfocusedSupportingText(),
                unfocusedPrefixColor = AppTheme.colors().textField().unfocusedPrefix(),
                unfocusedSuffixColor = AppTheme.colors().textField().unfocusedSuffix(),
                disabledTextColor = AppTheme.colors().textField().disabledText(),
                disabledContainerColor = AppTheme.colors().textField().disabledContainer(),
                disabledLabelColor = AppTheme.colors().textField().disabledLabel(),
                disabledIndicatorColor = AppTheme.colors().textField().disabledIndicator(),
                disabledLeadingIconColor = AppTheme.colors().textField().disabledLeadingIcon(),
                disabledTrailingIconColor = AppTheme.colors().textField().disabledTrailingIcon(),
                disabledPlaceholderColor = AppTheme.colors().textField().disabledPlaceholder(),
                disabledSupportingTextColor = AppTheme.colors().textField().disabledSupportingText(),
                disabledPrefixColor = AppTheme.colors().textField().disabledPrefix(),
                disabledSuffixColor = AppTheme.colors().textField().disabledSuffix(),
                errorTextColor = AppTheme.colors().textField().errorText(),
                errorContainerColor = AppTheme.colors().textField().errorContainer(),
                errorIndicatorColor = AppTheme.colors().textField().errorIndicator(),
                errorCursorColor = AppTheme.colors().textField().cursor(),
                errorLeadingIconColor = AppTheme.colors().textField().errorLeadingIcon(),
                errorTrailingIconColor = AppTheme.colors().textField().errorTrailingIcon(),
                errorLabelColor = AppTheme.colors().textField().errorLabel(),
                errorPlaceholderColor = AppTheme.colors().textField().errorPlaceholder(),
                errorSupportingTextColor = AppTheme.colors().textField().errorSupportingText(),
                errorPrefixColor = AppTheme.colors().textField().errorPrefix(),
                errorSuffixColor = AppTheme.colors().textField().errorSuffix(),
                selectionColors = LocalTextSelectionColors.current,
                cursorColor = AppTheme.colors().textField().cursor(),
            ),
        )
    }
}

/**
 * This passes the arguments straight to InputField and keeps its defaults: single line, no error,
 * and no placeholder, prefix or suffix. Here the label is required and cannot be null.
 */
@Suppress("LongParameterList")
@Composable
fun NonTypeAheadInputField(
    modifier: Modifier,
    text: String,
    label: String,
    onValueChanged: (String) -> Unit,
    enabled: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    InputField(
        modifier = modifier,
        text = text,
        onValueChange = onValueChanged,
        label = label,
        enabled = enabled,
        trailingIcon = trailingIcon,
    )
}

/**
 * This field looks like a text field but cannot be edited. A tap only calls onClick, and the text
 * changes only through the caller. With the default empty label and empty text, the field shows no
 * visible text.
 */
@Composable
@Suppress("LongParameterList")
fun TypeAheadInputField(
    modifier: Modifier,
    text: String,
    label: String = "",
    onClick: () -> Unit,
    onClickLabel: String = "",
    enabled: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // Only the enabled and disabled colors are chosen, because this field never takes focus and
    // has no error state.
    val containerColor: Color = if (enabled) {
        AppTheme.colors().textField().unfocusedContainer()
    } else {
        AppTheme.colors().textField().disabledContainer()
    }
    val labelColor: Color = if (enabled) {
        AppTheme.colors().textField().unfocusedLabel()
    } else {
        AppTheme.colors().textField().disabledLabel()
    }
    val textColor: Color = if (enabled) {
        AppTheme.colors().textField().unfocusedText()
    } else {
        AppTheme.colors().textField().disabledText()
    }
    val indicatorColor: Color = if (enabled) {
        AppTheme.colors().textField().unfocusedIndicator()
    } else {
        AppTheme.colors().textField().disabledIndicator()
    }

    // Modifier order matters here. The background takes the shape itself, and the indicator line
    // sits outside the clip, so the shape does not cut it. The clip comes before clickable so the
    // click ripple stays inside the shape. Padding comes last, so the whole field, padding
    // included, is clickable and counts toward the minimum size.
    Row(
        modifier = modifier
            .background(containerColor, TextFieldDefaults.shape)
            .drawIndicatorLine(BorderStroke(TextFieldDefaults.UnfocusedIndicatorThickness, indicatorColor))
            .clip(TextFieldDefaults.shape)
            .clickable(
                enabled = enabled,
                onClickLabel = onClickLabel,
                onClick = onClick,
            )
            .defaultMinSize(TextFieldDefaults.MinWidth, TextFieldDefaults.MinHeight)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With no text, the label takes the value's place in the large style, like an empty
        // unfocused TextField. Once there is text, the label moves above it in the small style.
        if (text.isEmpty()) {
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f),
                color = labelColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = AppTheme.typography().body().large(),
            )
        } else {
            // The weight makes this column fill the width left over by the trailing icon, so long
            // text is ellipsized instead of pushing the icon out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = label,
                    color = labelColor,
                    style = AppTheme.typography().body().small(),
                )
                Text(
                    text = text,
                    color = textColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTheme.typography().body().large(),
                )
            }
        }
        // The icon is placed after the weighted content, so it always sits at the end of the row.
        trailingIcon?.let {
            it()
        }
    }
}

/**
 * Draws a line of the border's width and brush along the bottom edge of the content.
 */
fun Modifier.drawIndicatorLine(
    indicatorBorder: BorderStroke,
): Modifier = this.drawWithContent {
    // Content is drawn first so the line lands on top of it.
    drawContent()
    val strokeWidthDp = indicatorBorder.width
    // A hairline width draws nothing here rather than a thin line.
    if (strokeWidthDp == Dp.Hairline) return@drawWithContent
    val strokeWidth = strokeWidthDp.toPx()
    // The line is centered half a stroke above the bottom edge so the whole stroke stays inside
    // the bounds. With a height of 56px and a stroke of 2px, y is 55 and the line covers 54 to 56.
    val y = size.height - strokeWidth / 2
    drawLine(
        indicatorBorder.brush,
        Offset(0f, y),
        Offset(size.width, y),
        strokeWidth,
    )
}
