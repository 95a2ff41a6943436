package model

/**
 * A release of the app: whether it may no longer be used ([deprecated]) or an update is advised.
 */
data class ReleaseInfo(
    val releaseId: String,
    val adviceUpdate: Boolean,
    val deprecated: Boolean,
    val nativeAppId: String,
    val nativeAppVersion: String,
)
