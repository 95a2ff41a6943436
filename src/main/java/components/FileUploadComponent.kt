package components

/**
 * A question answered by attaching up to [maxFiles] files: [uploadedFiles] are those attached or
 * still uploading, [errors] the upload and validation errors shown.
 */
data class FileUploadComponent(
    override val id: String,
    val text: String,
    val uploadedFiles: List<UploadedFile>,
    override val required: Boolean,
    val maxFiles: Int,
    val errors: List<String> = emptyList(),
    override val condition: Condition? = null,
    val isVisible: Boolean = true,
) : ConditionalQuestion {

    constructor(
        id: String,
        text: String,
        files: List<UploadedFile>,
        isRequired: Boolean,
        maxFiles: Int,
        isVisible: Boolean = true,
    ) : this(
        id = id,
        text = text,
        uploadedFiles = files,
        required = isRequired,
        maxFiles = maxFiles,
        isVisible = isVisible,
    )

    val files: List<UploadedFile> get() = uploadedFiles

    val isRequired: Boolean get() = required

    /** The ids the server gave the files uploaded so far. */
    override val answerValues: List<String>
        get() = uploadedFiles.filterNot { it.isUploading }.map { it.uploadedFileId }
}
