package com.zenderex.app.util

import android.content.Context
import android.content.Intent

/**
 * Shares a link (e.g. a job's page) through the apps the user picks.
 */
object ShareUtils {
    fun share(context: Context, url: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        context.startActivity(Intent.createChooser(send, null))
    }
}
