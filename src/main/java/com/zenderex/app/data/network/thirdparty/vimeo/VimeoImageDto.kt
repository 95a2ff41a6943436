package com.zenderex.app.data.network.thirdparty.vimeo

import com.google.gson.annotations.SerializedName

/**
 * A still image of a video, largest first in the list the service returns.
 */
data class VimeoImageDto(
    @SerializedName("url") val url: String,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
)
