package com.zenderex.app.onboarding.presentation.screen.editprofile.documents

/** What EditProfileDocumentsViewModel asks EditProfileDocumentsFragment to do. */
sealed interface Command

/** Leave the documents tab for the next tab of the profile. */
object BackToProfileEvent : Command

/** Close the edit profile screen. */
object UploadPickerEvent : Command

/** Open the file picker for a resume to upload. */
object FilePickerEvent : Command

/** Open the resume generated from the profile. */
object SuccessEvent : Command

/** A resume was uploaded: the caller learns it when the screen closes. */
object ResumeSavedEvent : Command
