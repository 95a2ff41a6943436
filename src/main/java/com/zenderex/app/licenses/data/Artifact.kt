package com.zenderex.app.licenses.data

/**
 * A library the app is built with (Maven coordinates, display name) and the licenses it comes
 * under.
 */
data class Artifact(
    val groupId: String,
    val artifactId: String,
    val version: String,
    val name: String,
    val licenses: List<ArtifactLicense>,
)

/**
 * A license: its name, its SPDX identifier when it has one, and where its text can be read.
 */
data class ArtifactLicense(
    val name: String,
    val identifier: String?,
    val url: String,
)
