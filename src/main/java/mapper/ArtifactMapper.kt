package mapper

import com.zenderex.app.licenses.data.Artifact
import com.zenderex.app.licenses.data.ArtifactLicense
import com.zenderex.app.licenses.data.model.ArtifactDto

/**
 * The library as the licenses screen lists it: named by its name or, without one, by its
 * coordinates; SPDX licenses first, then the others.
 */
fun ArtifactDto.toArtifact(): Artifact = Artifact(
    groupId = groupId,
    artifactId = artifactId,
    version = version,
    name = name ?: "$groupId:$artifactId",
    licenses = spdxLicenses.orEmpty().map { ArtifactLicense(it.name, it.identifier, it.url) } +
        unknownLicenses.orEmpty().map { ArtifactLicense(it.name, null, it.url) },
)
