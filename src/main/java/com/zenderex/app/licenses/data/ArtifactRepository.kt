package com.zenderex.app.licenses.data

import arrow.core.Either

/**
 * The libraries the app is built with, read from the list packaged in its assets.
 */
interface ArtifactRepository {

    /**
     * The libraries, or why the list could not be read.
     */
    suspend fun getArtifacts(): Either<String, List<Artifact>>
}
