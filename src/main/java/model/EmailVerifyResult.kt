package model

import com.google.gson.annotations.SerializedName

/**
 * The answer to an email verification: where the change stands (e.g. "VERIFIED").
 */
data class EmailVerifyResult(
    @SerializedName("status") val status: String,
)
