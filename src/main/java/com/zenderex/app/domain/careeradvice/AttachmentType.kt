/*
 * Attachment kinds parsed from raw strings.
 */
package com.zenderex.app.domain.careeradvice

enum class AttachmentType {
    Video,
    File,
    Unknown;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Video" yields Unknown.
         */
        fun fromValue(value: String): AttachmentType = when (value) {
            "video" -> Video
            "file" -> File
            else -> Unknown
        }
    }
}
