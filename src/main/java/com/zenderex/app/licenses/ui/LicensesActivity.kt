/*
 * Hosts the licenses screen. The Koin-provided LicenseViewModel supplies its artifact list to
 * AdPlacement.show inside AppTheme, and the callbacks either open an artifact's link in an
 * external viewer or close the activity. Other screens start it through createIntent.
 */
package com.zenderex.app.licenses.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import com.alsatro.utils.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme

public class LicensesActivity : BaseActivity() {

    private val viewModel: LicenseViewModel by viewModel()

    override fun getTitleResId(): Int? = StringRes.licenses_title

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LicensesActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                AdPlacement.show(
                    artifacts = viewModel.artifacts.collectAsState().value,
                    onArtifactLinkClick = { launchUrl(it.link?.url) },
                    onCancel = ::finish
                )
            }
        }
    }

    /**
     * Returns without action when an artifact has no link or no url, so clicking such an entry
     * does nothing.
     */
    private fun launchUrl(url: String?) {
        if (url == null) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
