/*
 * Maps each accepted upload MIME type to the file extensions it covers; application/rtf and
 * text/rtf both list rtf, so a lookup by extension can match two entries.
 */
package com.zenderex.app.jobs.knockoutquestions.fileupload

enum class KQSupportedFileMimeTypes(val type:String ,val extension:List<String>){
    PDF_MIME_TYPE("application/pdf",listOf("pdf")),
    MS_WORD_MIME_TYPE("application/msword",listOf("doc")),
    OFFICE_DOCUMENT_MIME_TYPE("application/vnd.openxmlformats-officedocument.wordprocessingml.document",listOf("docx")),
    RTF_MIME_TYPE("application/rtf",listOf("rtf")),
    TEXT_RTF_MIME_TYPE("text/rtf",listOf("rtf")),
    JPG_MIME_TYPE("image/jpeg",listOf("jpg","jpeg","jpe")),
    PNG_MIME_TYPE("image/png",listOf("png")),
    GIF_MIME_TYPE("image/gif",listOf("gif")),
    TIFF_MIME_TYPE("image/tiff", listOf("tiff","tif")),
    TEXT_PLAIN_MIME_TYPE("text/plain",listOf("txt"));
}
