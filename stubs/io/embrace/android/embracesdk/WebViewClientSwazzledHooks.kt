// Stand-in for the Embrace Android SDK's WebViewClientSwazzledHooks (io.embrace:embrace-android-sdk,
// not served by the registries here). Embrace records the start of each web page in its session;
// this stand-in writes it to the log.
package io.embrace.android.embracesdk

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebView

object WebViewClientSwazzledHooks {

    private const val TAG = "Embrace"

    /**
     * Called by a WebViewClient's onPageStarted before its own code.
     */
    @JvmStatic
    fun _preOnPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.d(TAG, "WebView page started: $url")
    }
}
