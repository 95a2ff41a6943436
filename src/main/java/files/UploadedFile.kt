package files

/**
 * A file listed under a file-upload question: [id] names it for removal, [isLoading] while its
 * upload runs.
 */
data class UploadedFile(
    val id: String,
    val name: String,
    val isLoading: Boolean,
)
