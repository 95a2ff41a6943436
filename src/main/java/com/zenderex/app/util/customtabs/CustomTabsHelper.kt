package com.zenderex.app.util.customtabs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import logging.Logger

object CustomTabsHelper {

    private var preferredPackage: String? = null

    fun getPackageNameToUse(context: Context): String? {
        // Only a non-null result is cached. When no package qualifies, the whole lookup runs again
        // on every call.
        preferredPackage?.let { return preferredPackage }
        val pm = context.packageManager

        // Get default VIEW intent handler.
        val activityIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse("http://www.example.com")
        )
        val defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0)
        val defaultViewHandlerPackageName = defaultViewHandlerInfo?.let { it.activityInfo.packageName }

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<String>()

        for (info in resolvedActivityList) {
            // Keep only the apps that also provide a Custom Tabs service.
            val serviceIntent = Intent()
                .apply {
                    action = "android.support.customtabs.action.CustomTabsService"
                    `package` = info.activityInfo.packageName
                }

            // A browser is kept only if it also exports a service for the Custom Tabs action.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        // The result is stored in preferredPackage as a side effect and read back on the next
        // line.
        choosePackage(
            packagesSupportingCustomTabs,
            defaultViewHandlerPackageName,
            context,
            activityIntent
        )

        return preferredPackage
    }

    /**
     * Used to check whether there is a specialized handler for a given intent.
     *
     * @param intent The intent to check.
     * @return Whether there is a specialized handler for the given intent.
     */
    private fun hasSpecializedHandler(context: Context, intent: Intent): Boolean {
        try {
            // GET_RESOLVED_FILTER is needed so that each ResolveInfo carries the matched filter
            // read below.
            val handlers = context.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)

            // A handler counts as specialized when its filter declares both a data authority and a
            // data path.
            handlers
                .asSequence()
                .filter { it.activityInfo != null }
                .mapNotNull { it.filter }
                .filter { it.countDataAuthorities() > 0 }
                .filter { it.countDataPaths() > 0 }
                .any()
                .apply { return this }
        } catch (e: RuntimeException) {
            // A package manager failure is treated as having no specialized handler.
            Logger.d("Runtime exception while getting specialized handlers")
        }

        return false
    }

    /**
     * @param packagesSupportingCustomTabs   The list of packages that support Custom Tabs.
     * @param defaultViewHandlerPackageName  The package name of the app that handles
     * the generic VIEW intent, if exists.
     * @param context  [Context] to use for accessing [PackageManager].
     * @param activityIntent  The generic VIEW intent used to look up the handlers.
     */
    private fun choosePackage(packagesSupportingCustomTabs: ArrayList<String>, defaultViewHandlerPackageName: String?, context: Context, activityIntent: Intent) {
        // Branch order sets the priority. A sole package wins outright, then the qualifying
        // default, then the fixed names in turn. With two or more packages and no match,
        // preferredPackage stays null.
        when {
            packagesSupportingCustomTabs.isEmpty() -> {
                preferredPackage = null
            }

            // Use the only Custom Tabs package in the systems
            packagesSupportingCustomTabs.size == 1 -> preferredPackage = packagesSupportingCustomTabs[0]

            // If the default handler supports Custom Tabs and there's no specialized
            // handler for this intent, the default handler is used.
            !TextUtils.isEmpty(defaultViewHandlerPackageName) &&
            !hasSpecializedHandler(context, activityIntent) &&
            packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName) -> preferredPackage = defaultViewHandlerPackageName

            packagesSupportingCustomTabs.contains("com.android.chrome") -> preferredPackage = "com.android.chrome"

            packagesSupportingCustomTabs.contains("com.chrome.beta") -> preferredPackage = "com.chrome.beta"

            packagesSupportingCustomTabs.contains("com.chrome.dev") -> preferredPackage = "com.chrome.dev"

            packagesSupportingCustomTabs.contains("com.google.android.apps.chrome") -> preferredPackage = "com.google.android.apps.chrome"
        }
    }

}
