/*
 * Turns a posted video link into a YouTube or Vimeo video with its provider id by reading the
 * link's host and path.
 */
package jobmapping

import android.net.Uri
import com.zenderex.app.data.network.dto.VideoObjectDto
import com.zenderex.app.domain.job.model.JobVideo
import com.zenderex.app.domain.job.model.JobVideoProviderType
import com.zenderex.app.domain.job.model.ProviderJobVideo

object VideoMapper {

    /**
     * Only YouTube and Vimeo links are shown; any other URL, or one without a video id, gives null.
     * "https://www.youtube.com/watch?v=abc", "https://youtu.be/abc" and
     * "https://vimeo.com/123" are understood.
     */
    fun map(videoObject: VideoObjectDto?): JobVideo? {
        val url = videoObject?.contentUrl?.takeIf { it.isNotBlank() } ?: return null
        val uri = Uri.parse(url)
        val host = uri.host?.lowercase()?.removePrefix("www.")?.removePrefix("m.") ?: return null
        val lastSegment = uri.lastPathSegment
        return when {
            host == "youtu.be" -> lastSegment?.let { ProviderJobVideo(JobVideoProviderType.YOUTUBE, it, url) }
            host.endsWith("youtube.com") -> {
                // "watch?v=abc" gives "abc". Without v, "/embed/abc" gives "abc". Other paths give
                // null.
                val id = uri.getQueryParameter("v")
                    ?: lastSegment.takeIf { uri.pathSegments.firstOrNull() == "embed" }
                id?.let { ProviderJobVideo(JobVideoProviderType.YOUTUBE, it, url) }
            }
            // The Vimeo id must be all digits. "vimeo.com/123" gives "123", while
            // "vimeo.com/channels" gives null.
            host.endsWith("vimeo.com") ->
                lastSegment?.takeIf { segment -> segment.all { it.isDigit() } }
                    ?.let { ProviderJobVideo(JobVideoProviderType.VIMEO, it, url) }
            else -> null
        }
    }
}
