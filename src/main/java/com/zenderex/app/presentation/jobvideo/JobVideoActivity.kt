/*
 * Full-screen screen that plays a job video inside a WebView. createIntent stores the video under
 * the "video" extra, and onCreate reads it back, hands it to the view model and enables JavaScript
 * in the WebView. It then observes view-model commands: ShowHtml loads HTML into the WebView and
 * ShowSnackbar shows an error message. A screen analytics event is sent on every resume.
 */
package com.zenderex.app.presentation.jobvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.snackbar.Snackbar
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.domain.job.model.JobVideo
import databinding.ActivityJobVideoBinding
import com.zenderex.app.domain.job.model.JobVideo as Video
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.string as AppStrings
import com.lorsalin.jobr.R.layout as LayoutResources
import snackbar.createSnackbar
import events.AnalyticsEvent2 as AnalyticsScreenEvent

class JobVideoActivity : BaseActivity() {

    companion object {
        /**
         * The "video" key must match the one parseVideo reads.
         */
        fun createIntent(context: Context, video: Video) = Intent(context, JobVideoActivity::class.java).apply {
            putExtra("video", video)
        }
    }

    private val viewModel: JobVideoViewModel by viewModel()
    private val analytics: AnalyticsEventBus by inject()

    private lateinit var binding: ActivityJobVideoBinding
    private var titleResId: Int? = null

    override fun getTitleResId(): Int? {
        return titleResId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before enableJavaScript or any command handler touches it,
        // because the lateinit field would otherwise throw.
        binding = DataBindingUtil.setContentView(this, LayoutResources.activity_job_video)

        // The video may be null here and is passed to the view model as is.
        val video = parseVideo()
        viewModel.loadVideo(video)
        enableJavaScript()
        initViewModelObservers()

        hideSystemUi()
    }

    /**
     * The event is tracked on each resume, so returning to the screen counts again.
     */
    override fun onResume() {
        super.onResume()
        analytics.track(
            AnalyticsScreenEvent(JobVideoViewModel.screenName())
        )
    }

    private fun hideSystemUi() {
        // These flags hide the status and navigation bars. They also lay content out as if the
        // bars were already hidden, so the view does not shift when the bars appear or disappear.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    private fun initViewModelObservers() {
        viewModel.commands().observe(this) { dispatchCommand(it) }
    }

    private fun dispatchCommand(command: JobVideoCommand?) {
        when (command) {
            is ShowHtml -> loadHtml(command.html())
            ShowSnackbar -> createSnackbar(
                binding.root,
                AppStrings.job_video_error,
                Snackbar.LENGTH_LONG
            ).show()
            // A null command is logged with a NullCommandException rather than being ignored.
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    private fun enableJavaScript() {
        binding.webView.settings.javaScriptEnabled = true
    }

    private fun loadHtml(html: String) {
        // The HTML is loaded as data with a text/html MIME type and utf-8 encoding.
        binding.webView.loadData(html, "text/html", "utf-8")
    }

    /**
     * Any exception gives null. For example, with no extras the cast of null to a non-null
     * JobVideo throws, so null is returned.
     */
    private fun parseVideo(): JobVideo? = try {
        intent.extras?.getSerializable("video") as JobVideo
    } catch (throwable: Exception) {
        null
    }
}
