package com.zenderex.app.util.customtabs

import com.lorsalin.jobr.R.color as ThemeColors
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import arrow.core.Option
import arrow.core.raise.catch
import arrow.core.raise.option
import androidx.core.content.ContextCompat as ContextColors
import logging.Logger
import com.zenderex.app.util.customtabs.CustomTabsHelper as JobSearchRequestBuilder

class ChromeTabsManager {
    /**
     * Creates a CustomTabsIntent.Builder with a toolbar color.
     * Provides a builder for fine grained configuration of the custom tabs UI
     * before launching them.
     */
    private fun createTabsBuilder(context: Context, session: CustomTabsSession?): CustomTabsIntent.Builder {
        val builder = if (session == null) CustomTabsIntent.Builder() else CustomTabsIntent.Builder(session)

        builder.setToolbarColor(ContextColors.getColor(context, ThemeColors.toolbarColor))

        // Shows the page title in the toolbar
        builder.setShowTitle(true)

        return builder
    }

    /**
     * A null guess throws NullPointerException here, and launchCustomTabs does not catch it.
     */
    private fun resolveUrl(guess: Boolean?, url: String) =
        if (guess!!) URLUtil.guessUrl(url) else url

    private fun navigateToWebView(context: Context, url: String) {
        try {
            // A blank url is silently ignored: nothing is started or logged.
            if (url.isNotBlank()) {
                val normalizedUrl = URLUtil.guessUrl(url)
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl)))
            }
        } catch (e: ActivityNotFoundException) {
            // The error is only logged; no other way to open the url is tried.
            Logger.error(e)
        }
    }

    private fun navigateToWebViewWithResult(
        url: String,
        startActivityForResult: (Intent, Int) -> Unit,
        requestCode: Int
    ) {
        try {
            if (url.isNotBlank()) {
                val normalizedUrl = URLUtil.guessUrl(url)
                startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl)), requestCode)
            }
        } catch (e: ActivityNotFoundException) {
            Logger.error(e)
        }
    }

    /**
     * Before opening a Custom Tabs, we need to construct a CustomTabsIntent using a CustomTabsIntent.Builder.
     * If no activity can open it, [fallback] is invoked with the context and the original url.
     */
    fun launchCustomTabs(
        context: Context,
        url: String,
        guess: Boolean? = true,
        session: CustomTabsSession? = null,
        fallback: ((Context, String) -> Unit)? = this::navigateToWebView,
        onWebPageOpened: () -> Unit = { }
    ) {
        try {
            if (url.isNotBlank()) {
                // This runs before the launch, so it fires even when the launch fails and the
                // fallback is used.
                onWebPageOpened()
                val normalizedUrl = resolveUrl(guess, url)
                val builder = createTabsBuilder(context, session)
                // The callback keeps the url as passed in, not the normalized one.
                CloseProfileCommand.launch(
                    context,
                    builder.build(),
                    Uri.parse(normalizedUrl),
                    OpenCallback(fallback, url)
                )
            }
        } catch (e: ActivityNotFoundException) {
            // The fallback gets the original url. With a null fallback, a failed launch does
            // nothing.
            fallback?.invoke(context, url)
        }
    }

    fun launchCustomTabsForResult(
        context: Context,
        url: String,
        guess: Boolean? = true,
        startActivityForResult: (Intent, Int) -> Unit,
        requestCode: Int,
        fallbackForResult: ((url: String, startActivityForResult: (Intent, Int) -> Unit, requestCode: Int) -> Unit)? =
            this::navigateToWebViewWithResult,
        onWebPageOpened: () -> Unit = { }
    ) {
        val intent = buildCustomTabsResult(
            context = context,
            url = url,
            guess = guess
        ).getOrNull()
        // This is invoked whether or not an intent was built. With no intent and a null fallback,
        // nothing is started.
        onWebPageOpened()
        intent?.let { startActivityForResult(it, requestCode) } ?: fallbackForResult?.invoke(
            url,
            startActivityForResult,
            requestCode
        )
    }

    /**
     * Builds a custom tabs intent for [url]. Any non-fatal failure while building it falls back to a plain
     * view intent; the result is empty when the url is blank or no package to open it with is found.
     */
    fun buildCustomTabsResult(
        context: Context,
        url: String,
        guess: Boolean?
    ): Option<Intent> = option {
        catch({
            ensure(url.isNotBlank())
            val normalizedUrl = resolveUrl(guess, url)
            val builder = ensureNotNull(createTabsBuilder(context, null))
            // Pinning the intent to one package makes it resolve only there, instead of offering a
            // chooser.
            val packageName = ensureNotNull(JobSearchRequestBuilder.getPackageNameToUse(context))
            val open = builder.build()
                .intent
                .also { it.setPackage(packageName) }
                .also { it.data = Uri.parse(normalizedUrl) }
            open
        }) {
            // This uses the original url and always guesses it, ignoring guess.
            buildViewIntent(url)
        }
    }

    fun buildViewIntent(url: String): Intent {
        // A blank url throws IllegalArgumentException.
        require(url.isNotBlank()) { "Url is blank" }
        val normalizedUrl = URLUtil.guessUrl(url)
        return Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl))
    }

    // Hands the original url to the fallback when called back
    private class OpenCallback(
        private val fallback: ((context: Context, url: String) -> Unit)?,
        private val url: String
    ) : CloseProfileCommand.JobLoadSuccess {

        override fun onSuccess(context: Context, uri: Uri) {
            fallback?.invoke(context, url)
        }

    }
}
