/*
 * Holds the settings sent to the web sign-in page as JSON through Gson. The SerializedName keys
 * set the JSON names, so sourceSiteId is written as siteId.
 */
package com.zenderex.app.presentation.webauthentication

import com.google.gson.annotations.SerializedName

data class Auth0WebParameters(
    @SerializedName("languageTag")
    val languageTag: String,
    @SerializedName("siteId")
    val sourceSiteId: String,


    @SerializedName("mode")
    val mode: String,

    @SerializedName("signUpFlow")
    val signUpFlow: String,

    @SerializedName("isOneIAM")
    val isOneIAM: Boolean
)
