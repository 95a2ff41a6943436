/*
 * Returns the URL of the first image listed for a Vimeo video, or null when the list is empty.
 */
package com.zenderex.app.data.network.thirdparty.vimeo

class VimeoApiSource(private val vimeoWebService: VimeoWebService) {

    suspend fun getVideoImageUrl(videoId: String): String? {
        val response = vimeoWebService.getVideoImages(videoId)
        return response.firstOrNull()?.url
    }
}
