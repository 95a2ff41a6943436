package com.zenderex.app.data.file

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A helper class for working with files on the device.
 */
class FileManipulator(
    private val context: Context,
    private val backgroundDispatcher: CoroutineDispatcher,
) {

    /**
     * Clears the application cache recursively.
     */
    suspend fun clearCache() = withContext(backgroundDispatcher) {
        // Runs on backgroundDispatcher because the recursive walk does blocking disk I/O.
        val cacheFile = context.cacheDir
        if (cacheFile.exists()) {
            // list() gives null when cacheDir cannot be listed, and then nothing is deleted.
            cacheFile.list()?.forEach { file ->
                deleteFileTree(file = File(cacheFile, file))
            }
        }
    }

    // Deletes the files below a directory (directories themselves are kept) or the given file.
    // Returns null when a directory cannot be listed.
    private fun deleteFileTree(file: File): Boolean? =
        if (file.isDirectory) {
            // An empty directory folds to true; each entry is deleted before its result is
            // combined.
            file.list()
                ?.map { deleteFileTree(File(file, it)) }
                ?.fold(true) { allDeleted, deleted -> allDeleted && deleted!! }
        } else {
            file.delete()
        }
}
