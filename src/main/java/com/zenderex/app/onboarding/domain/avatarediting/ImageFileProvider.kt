/*
 * Creates empty JPEG files in an "images" folder under the app's private files directory. It
 * exposes them as content URIs with the authority packageName + ".fileprovider". Each getImageUri
 * call makes a new file.
 */
package com.zenderex.app.onboarding.domain.avatarediting

import com.lorsalin.jobr.R

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

class ImageFileProvider(private val injectedContext: Context) : FileProvider(R.xml.file_paths) {

    fun getImageUri(): Uri {
        val authority = injectedContext.packageName + ".fileprovider"
        val uriForFile = getUriForFile(injectedContext, authority, createImageFile())
        return uriForFile
    }

    fun createImageFile(): File {
        val filesdir = File(injectedContext.filesDir, "images")
        filesdir.mkdirs()
        // createTempFile puts a unique part between the prefix and suffix, so repeated calls do
        // not overwrite earlier images.
        val newFile = File.createTempFile("temp_image_", ".jpg", filesdir)
        return newFile
    }
}
