package com.alsatro.utils.files

/**
 * An enum composed of supported mime types which can be used in conjunction with
 * Intent.EXTRA_MIME_TYPES for opening documents
 *
 * @param type The mime type for the document
 */
enum class SupportedFileMimeTypes(
    val type: String
) {
    /**
     * Declaration order here sets the order of the array passed as EXTRA_MIME_TYPES.
     */
    PDF_MIME_TYPE("application/pdf"),
    MS_WORD_MIME_TYPE("application/msword"),
    OFFICE_DOCUMENT_MIME_TYPE("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
}
