package com.zenderex.app.data.popularsearch

import com.google.gson.annotations.SerializedName

/**
 * The popular searches of one country, as the packaged popular-search file lists them.
 */
data class PopularSearchEntry(
    @SerializedName("tags") val tags: List<String>,
)
