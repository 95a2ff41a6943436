/*
 * Enables JavaScript and turns off caching on a WebView, then treats a page as loaded only when a
 * finish event follows more than one resource load and shows nonzero content height; otherwise it
 * reloads the page. The helper observes the given lifecycle, and finish events that arrive while
 * paused are ignored: they neither report nor reload.
 */
package com.alsatro.utils.files

import android.graphics.Bitmap
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.embrace.android.embracesdk.WebViewClientSwazzledHooks

internal class WebViewHelper : LifecycleObserver {

    /**
     * Starts true, so finish events are handled before any resume event arrives.
     */
    private var resumed = true

    fun setupPageLoadHandler(lifecycle: Lifecycle, webView: WebView, onPageLoaded: () -> Unit) {
        lifecycle.addObserver(this)

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webViewClient = object : WebViewClient() {

            // Keeps counting across reloads because it is never reset. For example, one load on
            // the first attempt plus one on a reload already gives a count above 1.
            var loadedResourceCount = 0

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                if (resumed) {
                    val pageHeight = view?.contentHeight ?: 0

                    // The page counts as loaded only once more than one resource was loaded
                    // and it has content; otherwise it is reloaded.
                    val pageLoaded = loadedResourceCount > 1 && pageHeight != 0

                    if (pageLoaded)
                        onPageLoaded()
                    else
                        view?.reload()
                }
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                loadedResourceCount++
            }
        }
    }

    /**
     * Receives events once setupPageLoadHandler has called addObserver; this flag and
     * markOnResumeEvent control the check in onPageFinished.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun markOnPauseEvent() {
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun markOnResumeEvent() {
        resumed = true
    }
}
