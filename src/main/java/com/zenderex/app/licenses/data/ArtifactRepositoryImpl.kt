/*
 * Reads the artifacts.json asset on the IO dispatcher, decodes it as a list of ArtifactDto and
 * maps each entry with toArtifact. Failures to open or decode are caught and raised as messages,
 * so the either block returns Left with that string instead of throwing.
 */
package com.zenderex.app.licenses.data

import android.content.Context
import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.catch
import arrow.core.raise.either
import com.zenderex.app.licenses.data.model.ArtifactDto
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import mapper.toArtifact

class ArtifactRepositoryImpl(
    private val context: Context
) : ArtifactRepository {

    private val json = Json {
        // Keys in the asset that have no matching DTO property are skipped rather than failing the
        // decode.
        ignoreUnknownKeys = true
        encodeDefaults = false
    }

    override suspend fun getArtifacts(): Either<String, List<Artifact>> = either {
        withContext(Dispatchers.IO) {
            val inputStream = openArtifacts()
            // use closes the stream even when decoding raises and leaves the block early.
            val artifacts = inputStream.use { decodeArtifacts(it) }
            artifacts.map { it.toArtifact() }
        }
    }

    private fun Raise<String>.openArtifacts(): InputStream = catch({
        context.assets.open(ARTIFACTS_FILE_NAME)
    }) { exception ->
        raise("Unable to open ${ARTIFACTS_FILE_NAME} input stream: ${exception.message}")
    }

    private fun Raise<String>.decodeArtifacts(inputStream: InputStream): List<ArtifactDto> = catch({
        json.decodeFromStream<List<ArtifactDto>>(inputStream)
    }) { exception ->
        raise("Unable to decode input stream: ${exception.message}")
    }

    companion object {
        const val ARTIFACTS_FILE_NAME = "artifacts.json"
    }
}
