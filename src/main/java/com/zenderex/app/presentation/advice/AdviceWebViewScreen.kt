package com.zenderex.app.presentation.advice

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import co.datadome.sdk.DataDomeSDK
import com.alsatro.design.compose.components.TopAppBar
import com.lorsalin.jobr.R
import icons.NavigationIcon

/**
 * The career advice site in a web view under a top bar; the bar's back icon calls
 * [onBackMenuPress]. The page keeps its own links inside the view. [ddBuilder] is the bot
 * protection's configuration the screen is opened with.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun AdviceWebViewScreen(
    url: String,
    ddBuilder: DataDomeSDK.Builder,
    onBackMenuPress: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = stringResource(R.string.career_advice),
            navigationIcon = NavigationIcon.NavigateUp,
            onNavigateUpClicked = onBackMenuPress,
        )
        AndroidView(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = WebViewClient()
                    loadUrl(url)
                }
            },
        )
    }
}
