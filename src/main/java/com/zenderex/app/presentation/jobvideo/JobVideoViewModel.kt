/*
 * Turns a JobVideo into a single command for the screen. loadVideo works out a player URL and
 * wraps it in an HTML page sent as ShowHtml, or sends ShowSnackbar when no URL comes out. Commands
 * go out through a SingleLiveEvent that is exposed as plain LiveData.
 */
package com.zenderex.app.presentation.jobvideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import analytics.ScreenName
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.job.model.JobVideo
import com.zenderex.app.domain.job.model.JobVideoProviderType
import com.zenderex.app.domain.job.model.ProviderJobVideo
import livedata.SingleLiveEvent

/**
 * Plays a job's video: the provider's embedded player in a page of its own, or an error when the
 * screen got no video it can play.
 */
class JobVideoViewModel : ViewModel() {

    companion object {
        /**
         * The video is part of the job's details.
         */
        fun screenName(): ScreenName = AppScreenName.JOB_DETAILS
    }

    private val commands = SingleLiveEvent<JobVideoCommand>()

    fun commands(): LiveData<JobVideoCommand> = commands

    /**
     * Null, or any video that is not a ProviderJobVideo, gives no URL and so ShowSnackbar.
     * Assigning value is LiveData's setValue, which must run on the main thread.
     */
    fun loadVideo(video: JobVideo?) {
        val playerUrl = (video as? ProviderJobVideo)?.let { playerUrl(it) }
        commands.value = if (playerUrl == null) ShowSnackbar else ShowHtml(playerPage(playerUrl))
    }

    private fun playerUrl(video: ProviderJobVideo): String? = when {
        video.videoId.isBlank() -> video.url.takeIf { it.isNotBlank() }
        video.providerType == JobVideoProviderType.YOUTUBE -> "https://www.youtube.com/embed/${video.videoId}"
        else -> "https://player.vimeo.com/video/${video.videoId}"
    }

    /**
     * The iframe fills a zero-margin page with a black background.
     */
    private fun playerPage(url: String): String =
        "<html><body style=\"margin:0;background:#000\">" +
            "<iframe src=\"${escapeAttribute(url)}\" width=\"100%\" height=\"100%\" frameborder=\"0\" allowfullscreen></iframe>" +
            "</body></html>"

    /**
     * "&" is replaced first so the entities added by the later replacements are not escaped again:
     * a"b&c becomes a&quot;b&amp;c.
     */
    private fun escapeAttribute(value: String): String =
        value.replace("&", "&amp;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
}
