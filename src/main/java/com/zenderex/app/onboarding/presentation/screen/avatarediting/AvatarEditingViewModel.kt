/*
 * Drives the avatar editing screen through one-shot commands and a progress flag. Source selection
 * and crop requests become commands for the activity to carry out. The activity answers a crop by
 * passing the bitmap to onCropped, which uploads it in a coroutine and closes the screen on
 * success. A null bitmap or an UploadPhotoException emits ResetCommand and hides progress.
 */
package com.zenderex.app.onboarding.presentation.screen.avatarediting

import android.graphics.Bitmap
import androidx.databinding.ObservableField
import base.BaseViewModel
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.AvatarSourceType
import com.zenderex.app.onboarding.domain.user.exceptions.UploadPhotoException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import logging.Logger
import messages.ErrorMapper as UiMessage
import livedata.SingleLiveEvent
import visibility.toVisibility

class AvatarEditingViewModel(
    private val avatarRepository: ProfileAvatarRepository,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object {
        /**
         * Shared with the activity's crop view, so the cropped bitmap and the upload use the same
         * format.
         */
        val compressFormat = Bitmap.CompressFormat.JPEG
        val screenName = AppScreenName.EDIT_AVATAR
    }

    val progressVisibility: ObservableField<Visibility> = ObservableField(Visibility.Gone)

    val messages = SingleLiveEvent<UiMessage>()

    val commands = SingleLiveEvent<AvatarEditingCommand>()

    fun requestClose() {
        commands.value = CloseScreenCommand
    }

    fun requestPickSource(sourceType: AvatarSourceType) {
        when (sourceType) {
            AvatarSourceType.PICKER -> commands.value = PickImageCommand
            AvatarSourceType.CAMERA -> commands.value = OpenCameraCommand
        }
    }

    /**
     * Example: requestCrop shows progress, the activity calls back with a bitmap, and after
     * uploadAvatar returns, progress is hidden and CloseScreenCommand finishes the activity. With
     * null, the screen stays open and shows the error dialog.
     */
    fun onCropped(croppedBitmap: Bitmap?) {
        if (croppedBitmap == null) {
            setProgressVisible(false)
            resetState()
        } else {
            launch {
                try {
                    // Quality 90 matches the crop view's compress quality. Only
                    // UploadPhotoException is caught here, so any other exception skips both the
                    // reset and the progress hide.
                    avatarRepository.uploadAvatar(croppedBitmap, 90, compressFormat)
                    setProgressVisible(false)
                    commands.value = CloseScreenCommand
                } catch (e: UploadPhotoException) {
                    Logger.report(e, "Problem uploading photo")
                    resetState()
                }
            }
        }
    }

    /**
     * Progress is shown before the crop so that it covers both cropping and uploading. onCropped
     * hides it again on success, on a null bitmap and on an upload failure.
     */
    fun requestCrop() {
        setProgressVisible(true)
        commands.value = CropImageCommand
    }

    private fun setProgressVisible(visible: Boolean) {
        progressVisibility.set(visible.toVisibility())
    }

    /**
     * ResetCommand makes the activity show its error dialog while the screen stays open.
     */
    private fun resetState() {
        commands.value = ResetCommand
        setProgressVisible(false)
    }
}
