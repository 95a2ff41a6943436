package com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert

import com.Identifiable
import java.util.UUID

/**
 * A failed save as the new job alert screen shows it: a duplicate of an existing alert (in a
 * bottom sheet) or any other failure (in a snackbar). Each has its own [id], to dismiss it by.
 */
internal sealed class NewJobAlertErrorItem : Identifiable {

    class DuplicateErrorListItem(override val id: String = UUID.randomUUID().toString()) : NewJobAlertErrorItem()

    class GenericErrorListItem(override val id: String = UUID.randomUUID().toString()) : NewJobAlertErrorItem()
}
