package components

/**
 * A question answered by attaching up to [maxFiles] files.
 */
data class FileUploadComponent(
    override val id: String,
    val text: String,
    val files: List<UploadedFile>,
    val isRequired: Boolean,
    val maxFiles: Int,
    val isVisible: Boolean = true,
) : KnockoutQuestion
