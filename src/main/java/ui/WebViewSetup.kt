package ui

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * Readies a screen's web view for a site: JavaScript on, pages fitted to the view's width, and
 * Back going back in the page history while there is one (then it leaves the screen as usual).
 * The web view's client is left as it is.
 */
@SuppressLint("SetJavaScriptEnabled")
fun Fragment.setupWebView(webView: WebView) {
    webView.settings.javaScriptEnabled = true
    webView.settings.loadWithOverviewMode = true
    webView.settings.useWideViewPort = true
    webView.setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }
}
