package com.alsatro.utils.files

import android.webkit.MimeTypeMap
import java.io.File
import java.net.URLConnection

object FileUtils {

    private const val DEFAULT_MIME_TYPE = "application/octet-stream"

    /**
     * The mime type that [file]'s extension stands for, e.g. "application/pdf" for "cv.pdf";
     * "application/octet-stream" when it is unknown.
     */
    fun getMimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: URLConnection.guessContentTypeFromName(file.name)
            ?: DEFAULT_MIME_TYPE
}
