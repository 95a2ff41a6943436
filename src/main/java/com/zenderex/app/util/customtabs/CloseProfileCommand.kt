package com.zenderex.app.util.customtabs

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a page in a Custom Tab of the browser that supports them (see
 * [CustomTabsHelper.getPackageNameToUse]), or hands it to [JobLoadSuccess] when no installed
 * browser does.
 */
object CloseProfileCommand {

    /**
     * Called instead of the Custom Tab when no browser supporting Custom Tabs is installed.
     */
    interface JobLoadSuccess {
        fun onSuccess(context: Context, uri: Uri)
    }

    /**
     * Throws ActivityNotFoundException when the chosen browser cannot show the page; a missing
     * browser goes to [fallback] (nothing opens when it is null).
     */
    fun launch(
        context: Context,
        customTabsIntent: CustomTabsIntent,
        uri: Uri,
        fallback: JobLoadSuccess?,
    ) {
        val packageName = CustomTabsHelper.getPackageNameToUse(context)
        if (packageName == null) {
            fallback?.onSuccess(context, uri)
        } else {
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(context, uri)
        }
    }
}
