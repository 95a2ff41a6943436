package com.zenderex.app.data.network.thirdparty.vimeo

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Still images of the videos that job postings show.
 */
interface VimeoWebService {

    @GET("videos/{videoId}/images")
    suspend fun getVideoImages(
        @Path("videoId") videoId: String,
    ): List<VimeoImageDto>
}
