package model

import com.google.gson.annotations.SerializedName

/**
 * The answer to an email change: the id of the verification sent to the new address, which the
 * verification call takes back.
 */
data class EmailUpdateResult(
    @SerializedName("verificationId") val verificationId: String,
)
