/*
 * Serializable release record with a release id, the native app id and version, and two update
 * flags.
 */
package com.zenderex.app.forceupgrade.data

import kotlinx.serialization.Serializable

@Serializable
internal data class AppReleaseDto(
    val releaseId: String,
    val adviceUpdate: Boolean,
    val deprecated: Boolean,
    val nativeAppId: String,
    val nativeAppVersion: String,
)
