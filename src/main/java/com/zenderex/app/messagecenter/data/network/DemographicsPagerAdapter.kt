package com.zenderex.app.messagecenter.data.network

import com.google.gson.annotations.SerializedName

/**
 * The body of a message the user sends in a conversation.
 */
internal data class DemographicsPagerAdapter(
    @SerializedName("text") val text: String,
)
