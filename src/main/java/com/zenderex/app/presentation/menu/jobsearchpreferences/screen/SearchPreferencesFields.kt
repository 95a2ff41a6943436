package com.zenderex.app.presentation.menu.jobsearchpreferences.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorsalin.jobr.R
import icons.AppIcons
import icons.Close

/**
 * The job title field. Read-only, it shows [title] and a tap opens the job title picker
 * ([onClick]); editable, what is typed goes to [onTextChange]. [withClearIcon] adds a button
 * that calls [onClear].
 */
@Composable
fun JobTitleField(
    readOnly: Boolean,
    title: String,
    modifier: Modifier,
    onTextChange: (String) -> Unit,
    onClick: () -> Unit,
    onClear: () -> Unit,
    withClearIcon: Boolean,
) {
    PickerField(
        value = title,
        label = stringResource(R.string.job_title_hint),
        modifier = modifier,
        readOnly = readOnly,
        enabled = true,
        onValueChange = onTextChange,
        onClick = onClick,
        onClear = if (withClearIcon) onClear else null,
    )
}

/**
 * The country that locations are picked in; a tap opens the country picker.
 */
@Composable
fun CountryField(
    title: String,
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    PickerField(
        value = title,
        label = stringResource(R.string.country_hint),
        modifier = modifier,
        readOnly = true,
        enabled = enabled,
        onValueChange = {},
        onClick = onClick,
        onClear = null,
    )
}

/**
 * The field that opens the location picker ([onClick]), showing [text]; a clear button calls
 * [onClear].
 */
@Composable
fun LocationField(
    text: String,
    modifier: Modifier,
    onClick: () -> Unit,
    onClear: () -> Unit,
    enabled: Boolean,
) {
    PickerField(
        value = text,
        label = stringResource(R.string.location_hint),
        modifier = modifier,
        readOnly = true,
        enabled = enabled,
        onValueChange = {},
        onClick = onClick,
        onClear = onClear,
    )
}

/**
 * A text field; read-only, the whole field but its clear button takes the tap, as a picker's
 * entry does.
 */
@Composable
private fun PickerField(
    value: String,
    label: String,
    modifier: Modifier,
    readOnly: Boolean,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    onClick: () -> Unit,
    onClear: (() -> Unit)?,
) {
    Box(modifier) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            readOnly = readOnly,
            enabled = enabled,
            label = { Text(label) },
            trailingIcon = onClear?.let { clear ->
                {
                    IconButton(onClick = clear, enabled = enabled) {
                        Icon(AppIcons.Close, contentDescription = stringResource(R.string.clear))
                    }
                }
            },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        if (readOnly && enabled) {
            // The clear button (48dp at the end) keeps its own tap.
            Box(Modifier.matchParentSize().padding(end = if (onClear != null) 48.dp else 0.dp).clickable(onClick = onClick))
        }
    }
}
