package com.zenderex.app.onboarding.presentation.screen.accountcreator.uploadresume

/**
 * The resume at [resumeUriPath] was uploaded.
 */
data class UploadSuccessEvent(val resumeUriPath: String)

/**
 * The user left the upload without uploading.
 */
data object UploadCancelEvent
