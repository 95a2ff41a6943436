package components

/**
 * A file attached to a file-upload question: [itemId] names it on the screen, [uploadedFileId] is
 * the id the server gave it (empty while [isUploading]).
 */
data class UploadedFile(
    val itemId: String,
    val name: String,
    val uploadedFileId: String,
    val isUploading: Boolean,
)
