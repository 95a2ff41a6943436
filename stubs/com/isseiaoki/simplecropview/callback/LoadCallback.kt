// Stand-in for SimpleCropView's (com.isseiaoki:simplecropview) load callback: the library is
// served by no registry here. Only the members the app calls.
package com.isseiaoki.simplecropview.callback

/**
 * Told when [com.isseiaoki.simplecropview.CropImageView.load] has the image in the view, or why
 * it could not load it.
 */
interface LoadCallback {
    fun onSuccess()

    fun onError(e: Throwable)
}
