/*
 * Draws the preview of an uploaded resume from UploadedResumePreviewViewModel's uiState: a top
 * bar, a content area chosen by the current UiState, and a cancel and a submit button below. A PDF
 * is opened from its file path and drawn page by page in a lazy list, each page loading only while
 * it is on screen. An image file is loaded by Coil, with its upload date above it when known. The
 * PDF renderer is closed when the preview leaves the screen or its uri changes.
 */
package com.zenderex.app.svx.uploadedresumepreview

import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.SecondaryButton
import com.alsatro.design.compose.components.TopAppBar
import icons.NavigationIcon
import theme.AppTheme
import java.io.File
import java.net.URI
import java.text.DateFormat
import java.util.Date
import com.lorsalin.jobr.R.string as StringRes

/**
 * The uploaded resume as it will be sent: the pages of a PDF or the picture of an image file, with
 * a button that submits the application with it ([onSubmit]) and one that goes back ([onCancel]).
 */
@Composable
fun UploadedResumePreviewScreen(
    viewModel: UploadedResumePreviewViewModel,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
) {
    // Each new UiState the view model emits recomposes the screen.
    val state by viewModel.uiState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        TopAppBar(
            title = stringResource(StringRes.uploadedResumePreview),
            navigationIcon = NavigationIcon.Close,
            onNavigateUpClicked = onCancel,
        )
        // weight(1f) gives the content whatever height the top bar and button row leave, which
        // keeps the buttons at the bottom.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // state is a delegated property, which Kotlin can't smart cast, so it is read once
            // into current.
            when (val current = state) {
                UiState.Loading -> CircularProgressIndicator()
                is UiState.Pdf -> PdfPages(current.uri)
                is UiState.Image -> ImagePreview(current.uri, current.createdDate)
                UiState.Unavailable -> Text(
                    text = stringResource(StringRes.uploadedResumePreviewUnavailable),
                    modifier = Modifier.padding(16.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body.medium,
                )
            }
        }
        // Both buttons take weight(1f), so they split the row's width evenly around the 8 dp
        // spacer.
        Row(modifier = Modifier.padding(16.dp)) {
            SecondaryButton(
                text = stringResource(StringRes.uploadedResumePreviewCancel),
                onClick = onCancel,
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(8.dp))
            // Submitting needs a document to show: nothing is sent while it loads or can't be read.
            PrimaryButton(
                text = stringResource(StringRes.uploadedResumePreviewSubmit),
                onClick = onSubmit,
                modifier = Modifier.weight(1f),
                enabled = state is UiState.Pdf || state is UiState.Image,
            )
        }
    }
}

@Composable
private fun PdfPages(uri: URI) {
    // The scope is cancelled when PdfPages leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Only the uri's path is used, so it must name a local file; keyed on uri, the file is opened
    // once and reopened only for a different uri.
    val renderer = remember(uri) {
        PdfRender(
            ParcelFileDescriptor.open(File(uri.path), ParcelFileDescriptor.MODE_READ_ONLY),
            coroutineScope,
        )
    }
    // Keyed on renderer, so the old renderer is closed when uri changes and the last one when the
    // preview leaves the screen.
    DisposableEffect(renderer) {
        onDispose { renderer.close() }
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(renderer.pages) { page ->
            // A page renders when it comes into view and drops its bitmap when it leaves.
            DisposableEffect(page) {
                page.load()
                onDispose { page.release() }
            }
            // A page without a bitmap shows the placeholder instead.
            val bitmap = page.bitmap
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    contentScale = ContentScale.FillWidth,
                )
            } else {
                // The placeholder is 480 dp tall including its 8 dp padding on each side, so its
                // filled area is 464 dp high and 16 dp narrower than the list.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(PAGE_PLACEHOLDER_HEIGHT.dp)
                        .padding(8.dp)
                        .background(AppTheme.colors.surface)
                )
            }
        }
    }
}

@Composable
private fun ImagePreview(uri: URI, createdDate: Date?) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The date line is left out when the upload date couldn't be read.
        if (createdDate != null) {
            Text(
                text = stringResource(
                    StringRes.uploadedResumePreviewDate,
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(createdDate),
                ),
                modifier = Modifier.padding(16.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body.medium,
            )
        }
        // Coil loads the file off the main thread; weight(1f) gives the image the height left
        // under the date line, and Fit shows it whole without cropping.
        Image(
            painter = rememberAsyncImagePainter(File(uri.path)),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(8.dp),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Height in dp of a page's placeholder, which PdfPages converts with .dp.
 */
private const val PAGE_PLACEHOLDER_HEIGHT = 480
