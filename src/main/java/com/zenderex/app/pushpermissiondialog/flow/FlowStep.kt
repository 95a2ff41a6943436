package com.zenderex.app.pushpermissiondialog.flow

import navigation.PushPermissionCommand

/**
 * What one condition of the push permission dialog flow decides.
 */
sealed class FlowStep {

    /** The condition holds: go on with the next one. */
    data object ContinueStep : FlowStep()

    /** The condition fails: the flow ends here. */
    data object StopStep : FlowStep()

    /** Send [command] to the screen, then go on. */
    data class CommandStep(val command: PushPermissionCommand) : FlowStep()
}
