/*
 * Renders one upload-type knockout question: a header with an optional required marker and an info
 * button, a row per uploaded file, an upload button, a hint about how many files are allowed and
 * any error messages. FileUploadQuestionType lays out the block and sends user actions back
 * through its callbacks, passing a file's id when its delete button is pressed. FileItem draws one
 * file row, UploadLimitText chooses the hint text from the minimum and maximum counts, and
 * buildRequiredText builds the header. The caller owns the file and error lists; the only local
 * state is a copy of the errors that pressing upload clears.
 */
package com.zenderex.app.jobs.knockoutquestions.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp

import files.UploadedFile

import com.alsatro.design.compose.DividerLight
import com.alsatro.design.compose.DividerStrong
import com.alsatro.design.compose.FocusRing
import com.alsatro.design.compose.WarningColor
import com.alsatro.design.compose.components.SecondaryButton as secondaryButton

import icons.DrawableIds
import icons.deleteIcon
import icons.infoIcon
import icons.uploadIcon

import com.lorsalin.jobr.R.string as AppStrings
import theme.AppTheme

@Composable
fun FileUploadQuestionType(
    header: String,
    subHeader: String,
    required: Boolean,
    minFileCount: Int,
    maxFileCount: Int,
    onUploadClicked: () -> Unit,
    uploadedFiles: List<UploadedFile>,
    errors: List<String> = listOf(),
    onInfoIconClicked: () -> Unit,
    onDeleteFileClicked: (id: String) -> Unit
) {
    // Keyed on errors, so a new errors list from the caller resets this copy. Keys are compared by
    // equality, so an equal list passed again after a clear keeps the messages hidden.
    var uploadError by remember(errors) { mutableStateOf(errors) }
    // With maxFileCount 3 and three files the button is disabled. A maxFileCount of 0 or less
    // disables it even with no files.
    val isLimitReached = uploadedFiles.size >= maxFileCount
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 32.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = buildRequiredText(header, required),
                    style = AppTheme.typography.heading.medium,
                    color = AppTheme.colors.textPrimary,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.size(4.dp))
                Text(
                    text = subHeader,
                    style = AppTheme.typography.heading.small,
                    color = AppTheme.colors.textSecondary,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // The offset moves the icon 12dp right and 12dp up from its place in the row.
            IconButton(
                onClick = onInfoIconClicked,
                modifier = Modifier.offset(x = 12.dp, y = (-12).dp)
            ) {
                Icon(
                    painter = DrawableIds.infoIcon,
                    contentDescription = null,
                    tint = AppTheme.colors.textSecondary
                )
            }
        }

        // Each file gets its own 16dp gap above it. An empty list draws no rows, so only the final
        // spacer separates the header from the button.
        uploadedFiles.forEach { file ->
            Spacer(modifier = Modifier.size(16.dp))
            FileItem(
                fileName = file.name,
                isLoading = file.isLoading,
                onDeleteClicked = { onDeleteFileClicked(file.id) }
            )
        }

        Spacer(modifier = Modifier.size(16.dp))
        // The local errors are cleared before onUploadClicked runs, so old messages are hidden
        // while the next upload starts.
        secondaryButton(
            text = stringResource(AppStrings.uploadFile),
            modifier = Modifier.fillMaxWidth(),
            onClick = { uploadError = listOf(); onUploadClicked() },
            enabled = !isLimitReached,
            trailingIcon = DrawableIds.uploadIcon
        )
        UploadLimitText(minFileCount, maxFileCount)
        // uploadError only ever holds errors or an empty list, so it works as a show or hide
        // switch. The texts drawn come from the errors parameter.
        if (uploadError.isNotEmpty()) {
            errors.forEach { error ->
                Text(
                    text = error,
                    color = AppTheme.colors.error,
                    style = AppTheme.typography.body.small
                )
            }
        }
    }
}

@Composable
private fun FileItem(
    fileName: String,
    isLoading: Boolean,
    onDeleteClicked: () -> Unit
) {
    // In dark theme, the background and the divider use the same warning color at half alpha. In
    // light theme they use two different divider colors.
    val backgroundColor = if (isSystemInDarkTheme()) WarningColor().copy(alpha = 0.5f) else DividerLight
    val dividerColor = if (isSystemInDarkTheme()) WarningColor().copy(alpha = 0.5f) else DividerStrong
    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .background(color = backgroundColor)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = fileName,
                    style = AppTheme.typography.body.medium,
                    color = AppTheme.colors.textSecondary,
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp)
                )
                // The fixed 48dp box keeps the file name's width the same whether or not the
                // delete button is shown. This means a loading file cannot be deleted.
                Box(modifier = Modifier.size(48.dp)) {
                    if (!isLoading) {
                        IconButton(
                            onClick = onDeleteClicked
                        ) {
                            Icon(
                                painter = DrawableIds.deleteIcon,
                                contentDescription = null,
                                tint = AppTheme.colors.textSecondary
                            )
                        }
                    }
                }
            }

            // The progress bar and the divider sit on the same bottom edge of the Box, so a
            // loading row swaps the divider for the bar.
            if (isLoading) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                )
            } else {
                Divider(
                    thickness = 2.dp,
                    color = dividerColor,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                )
            }
        }
    }
}

@Composable
private fun UploadLimitText(minFileCount: Int, maxFileCount: Int) {
    // The first matching branch wins. Min 0 or 1 with max 5 gives the up-to-5 text. Min 3 with max
    // 3 gives the exact-3 text. Min 2 with max 4 gives the between text.
    val message = when {
        minFileCount <= 1 && maxFileCount > 1 -> {
            stringResource(AppStrings.uploadUpToLimit, maxFileCount)
        }
        minFileCount == maxFileCount && minFileCount > 1 -> {
            stringResource(AppStrings.uploadExactLimit, minFileCount)
        }
        // The range 2..<maxFileCount needs a minimum of at least 2 and strictly below the maximum.
        // Equal counts are already handled above.
        minFileCount in 2..<maxFileCount -> {
            stringResource(AppStrings.uploadBetweenLimits, minFileCount, maxFileCount)
        }
        else -> null
    }

    // A null message draws nothing. This covers min 1 with max 1, a minimum above the maximum, and
    // a max of 1 or less with any minimum.
    message?.let {
        Text(
            text = it,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body.small
        )
    }
}

// Appends a colored " *" marker to the text when the field is required.
fun buildRequiredText(text: String, required: Boolean): AnnotatedString {
    // The header text is added without a style, so only the marker carries a span.
    val builder = AnnotatedString.Builder()
    builder.append(text)
    if (required) {
        builder.append(AnnotatedString(" *", SpanStyle(color = FocusRing())))
    }
    return builder.toAnnotatedString()
}
