package items

import files.UploadedFile

/**
 * A file-upload question row: the heading, the files attached and how many may be, and the errors
 * shown. [infoIconId] names the information its info icon opens.
 */
data class FileUploadItem(
    val id: String,
    val header: String,
    val subHeader: String,
    val required: Boolean,
    val infoIconId: String,
    val uploadedFiles: List<UploadedFile>,
    val minFileCount: Int,
    val maxFileCount: Int,
    val errors: List<String>,
)
