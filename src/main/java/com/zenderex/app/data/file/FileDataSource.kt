package com.zenderex.app.data.file

/**
 * The files the app keeps for the signed-in user: they live in the app's cache (downloaded and
 * picked documents), which is emptied when the user's local data is cleared.
 */
class FileDataSource(private val fileManipulator: FileManipulator) {

    suspend fun clearUserFiles() {
        fileManipulator.clearCache()
    }
}
