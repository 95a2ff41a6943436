package com.zenderex.app.onboarding.presentation.screen.jobalerts.edit

import com.Identifiable
import java.util.UUID

/**
 * A notification of the edit job alert screen, dismissed by its [id] once shown.
 */
sealed class NotificationViewItem : Identifiable {

    /**
     * Saving or deleting failed.
     */
    sealed class Error : NotificationViewItem()

    /**
     * The service could not be reached.
     */
    class Network(override val id: String = UUID.randomUUID().toString()) : Error()

    /**
     * The service refused the change.
     */
    class Validation(override val id: String = UUID.randomUUID().toString()) : Error()

    /**
     * A change went through.
     */
    class Success(override val id: String = UUID.randomUUID().toString()) : NotificationViewItem()
}
