package com.zenderex.app.onboarding.presentation.screen.avatarediting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Takes a photo with the camera app into the file at the Uri it is launched with, and tells
 * whether the photo was taken.
 */
class PickResultContract : ActivityResultContract<Uri, PickResult>() {

    private var outputUri: Uri? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        outputUri = input
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, input)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PickResult {
        val uri = outputUri
        return PickResult(isSuccess = resultCode == Activity.RESULT_OK && uri != null, uri = uri)
    }
}

/**
 * A photo taken ([isSuccess]) into the file at [uri], or a cancelled capture.
 */
class PickResult(val isSuccess: Boolean, private val uri: Uri?) {

    /**
     * Where the photo is; only read after a successful capture.
     */
    fun uri(): Uri = requireNotNull(uri)
}
