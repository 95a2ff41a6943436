package com.zenderex.app.licenses.ui

import com.zenderex.app.licenses.data.Artifact
import com.zenderex.app.licenses.data.ArtifactLicense

/**
 * Where a tap on a library leads: its first license, null for a library without one.
 */
val Artifact.link: ArtifactLicense?
    get() = licenses.firstOrNull()
