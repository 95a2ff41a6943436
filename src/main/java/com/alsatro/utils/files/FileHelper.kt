package com.alsatro.utils.files

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * A class containing useful utilities for file processing (in particular from Uris)
 *
 * @param context The API Context
 * @param backgroundDispatcher Dispatcher used for running the file IO operations in a background thread
 */
class FileHelper(
    private val context: Context,
    private val backgroundDispatcher: CoroutineDispatcher
) {

    private fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
        val buffer = ByteArray(8192) // 8KB buffer size

        var bytesRead: Int
        // read returns -1 at end of stream; each positive count is written as read.
        while (inputStream.read(buffer).also { bytesRead = it } > 0) {
            outputStream.write(buffer, 0, bytesRead)
        }
    }

    /**
     * Builds baseDir/name and throws IllegalArgumentException if its canonical path leaves baseDir
     * or equals it. Example: base /data/cache with "../files/a" resolves to /data/files/a and
     * fails.
     */
    private fun resolveInsideDir(baseDir: File, name: String): File {
        val file = File(baseDir, name)
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        // The appended separator stops a sibling such as /data/cache2 from passing the prefix
        // check.
        require(filePath.startsWith(basePath + File.separator)) { "Invalid file name: $name" }
        return file
    }

    private fun getExtensionFromUri(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver
        val mimeType = contentResolver.getType(uri)
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    }

    private fun queryDisplayName(uri: Uri): String? {
        // Query the ContentResolver for file details
        val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)

        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // Only the first row is read; use closes the cursor even on this early return.
                return it.getString(columnIndex)
            }
        }
        return null
    }

    private fun writeStreamToUri(inputStream: InputStream, fileName: String, uri: Uri): File? {
        // Mode "rwt" truncates existing content, so a shorter copy leaves no old trailing bytes.
        val outputStream = context.contentResolver.openOutputStream(uri, "rwt")

        // Throws NullPointerException if the target Uri has no path.
        val file = File(uri.path!!)

        return copyStreamToFile(inputStream, fileName, file, outputStream)?.let { file }
    }

    private fun copyStreamToFile(
        inputStream: InputStream,
        fileName: String,
        file: File,
        outputStream: OutputStream?
    ): File? {
        // Returns file/fileName once the input is fully drained, or null after logging any
        // exception.
        return try {
            val bufferSize = 8192
            val buffer = ByteArray(bufferSize)
            var bytesRead: Int

            while (true) {
                bytesRead = inputStream.read(buffer)
                if (bytesRead == -1) break
                // With a null output stream the input is still read to the end but nothing is
                // written.
                outputStream?.write(buffer, 0, bytesRead)
            }
            outputStream?.flush()

            File(file, fileName)
        } catch (ex: Exception) {
            Logger.ErrorReporter.logException(ex)
            null
        } finally {
            // Both streams are always closed; close failures are swallowed so they cannot replace
            // the result.
            try {
                outputStream?.close()
            } catch (e: Exception) {
                // Ignore
            }
            try {
                inputStream.close()
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    /**
     * Copies a file that is located at some Uri to the location given by [outputUri] by retrieving
     * an InputStream from the Uri and writing it through the ContentResolver. Launching this
     * coroutine will use the [backgroundDispatcher]
     *
     * @param fileUri String of the uri to the file to copy
     * @param outputUri String of the uri the file is written to
     * @return File object of the copied file, or null if copying failed
     */
    suspend fun copyFromUriToExternalFile(fileUri: String, outputUri: String): File? {
        return withContext(backgroundDispatcher) {
            val uri = Uri.parse(fileUri)

            // Throws if the provider yields no stream, rather than returning null.
            val inputStream = context.contentResolver.openInputStream(uri)!!

            // Without a display name, the current time in milliseconds becomes the file name.
            val name = queryDisplayName(uri) ?: System.currentTimeMillis().toString()

            val targetUri = Uri.parse(outputUri)

            return@withContext writeStreamToUri(inputStream, name, targetUri)
        }
    }

    /**
     * Copies a file that is located at some Uri not on the app's file system to some location on the
     * app's file system by retrieving an InputStream from the external Uri and writing it to the
     * internal file system. Launching this coroutine will use the [backgroundDispatcher]
     *
     * @param fileUri String of the uri to a file not on the App's file system
     * @return File object of the copied file
     */
    suspend fun copyFromUriToLocalFile(fileUri: String): File? {
        return withContext(backgroundDispatcher) {
            val uri = Uri.parse(fileUri)

            val inputStream = context.contentResolver.openInputStream(uri)!!

            val name = queryDisplayName(uri) ?: System.currentTimeMillis().toString()

            return@withContext copyStreamToInternalFile(inputStream, name)
        }
    }

    fun copyUriToCacheFile(uri: Uri): File {
        // Fallback name when the provider has no display name; an unknown mime type gives
        // "resume.null".
        var fileName = "resume.${getExtensionFromUri(context, uri)}"

        queryDisplayName(uri)?.let { fileName = it }

        val cacheDir = context.cacheDir
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val file = resolveInsideDir(cacheDir, fileName)
        // createNewFile leaves an existing file in place; FileOutputStream below truncates it.
        file.createNewFile()

        try {
            FileOutputStream(file).use { fileOutputStream ->
                context.contentResolver.openInputStream(uri)?.use { copyStream(it, fileOutputStream) }
                fileOutputStream.flush()
            }
        } catch (ex: Exception) {
            // On failure only the error is logged, and the file, possibly empty, is still
            // returned.
            Logger.ErrorReporter.logError("Unable to create file form Uri. Cause: ${ex.message}")
        }

        return file
    }

    /**
     * Creates an Intent for Opening a Document using supported Mime Types [SupportedFileMimeTypes]
     */
    fun createOpenDocumentIntent(): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            putExtra(
                Intent.EXTRA_MIME_TYPES,
                SupportedFileMimeTypes.values().map { it.type }.toTypedArray()
            )
            // A wildcard type lets EXTRA_MIME_TYPES alone decide which documents are offered.
            type = "*/*"
        }

    /**
     * Returns the Display Name of an item from a Uri as a string
     *
     * @param uriString a Uri string
     * @return a String of the Uri Display Name
     */
    fun getDisplayNameFromString(uriString: String): String {
        var displayName = ""
        try {
            val uri = Uri.parse(uriString)
            queryDisplayName(uri)?.let { displayName = it }
        } catch (ex: Exception) {
            Logger.ErrorReporter.logException(ex)
        }
        // Empty string when the Uri has no display name or any step throws.
        return displayName
    }

    /**
     * Returns the Display Name of an item from a Uri as a string
     *
     * @param uri Uri to the item
     * @return a String of the Uri Display Name
     */
    fun getDisplayName(uri: Uri) =
        try {
            queryDisplayName(uri) ?: ""
        } catch (ex: Exception) {
            Logger.ErrorReporter.logException(ex)
            ""
        }

    /**
     * Launch the OpenDocumentPicker for the current Fragment
     *
     * @param requestCode request code used when starting the picker
     */
    fun launchPickerFromFragment(
        fragment: Fragment,
        requestCode: Int
    ) {
        // Same intent as createOpenDocumentIntent; keep both in step.
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            putExtra(
                Intent.EXTRA_MIME_TYPES,
                SupportedFileMimeTypes.values().map { it.type }.toTypedArray()
            )
            type = "*/*"
            // Verify that the intent will resolve to an activity
            if (resolveActivity(fragment.requireActivity().packageManager) != null) {
                // Reached only when some activity handles the intent; otherwise the call does
                // nothing.
                fragment.startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * Launch the OpenDocumentPicker for the given Activity
     *
     * @param activity [FragmentActivity] activity the picker is launched from
     * @param requestCode [Int] request code used when starting the picker
     */
    fun launchPickerFromActivity(
        activity: FragmentActivity,
        requestCode: Int
    ) {
        val openDocumentIntent = createOpenDocumentIntent()
        // Verify that the intent will resolve to an activity
        if (openDocumentIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(openDocumentIntent, requestCode)
        }
    }

    /**
     * Writes to filesDir/name, replacing any existing file; a name escaping filesDir throws before
     * any copying.
     */
    fun copyStreamToInternalFile(stream: InputStream, name: String): File? =
        copyStreamToFile(
            stream,
            name,
            context.filesDir,
            FileOutputStream(resolveInsideDir(context.filesDir, name))
        )

    companion object
}
