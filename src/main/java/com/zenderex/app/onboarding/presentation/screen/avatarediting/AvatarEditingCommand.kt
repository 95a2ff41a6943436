package com.zenderex.app.onboarding.presentation.screen.avatarediting

/**
 * What the avatar editing view model asks its screen to do.
 */
sealed interface AvatarEditingCommand

/** Open the image picker. */
data object PickImageCommand : AvatarEditingCommand

/** Take a photo with the camera. */
data object OpenCameraCommand : AvatarEditingCommand

/** Crop the shown image and hand it back to the view model. */
data object CropImageCommand : AvatarEditingCommand

/** The upload failed: tell the user. */
data object ResetCommand : AvatarEditingCommand

data object CloseScreenCommand : AvatarEditingCommand
