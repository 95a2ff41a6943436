package com.zenderex.app.onboarding.presentation.base.basicinfo

/**
 * What the basic info view model asks its screen to do: put the focus on a field that is missing,
 * ask for the location permission, resolve a location failure, and the like.
 */
interface Command

/**
 * The first name is missing: the first name field takes the focus.
 */
object DeleteConfirmation : Command

/**
 * The last name is missing: the last name field takes the focus.
 */
object ApplyFlowViewModel : Command

/**
 * The phone number is missing.
 */
object DialogState : Command

/**
 * The location is missing or not valid: the location field takes the focus.
 */
object InfoDialogFragment : Command

/**
 * The city name is missing.
 */
object KnockoutQuestionsState : Command

/**
 * The current location is wanted: the screen asks for the location permission and calls
 * [onGranted] or [onDenied] with the outcome.
 */
class ApplyEvent(val onGranted: () -> Unit, val onDenied: () -> Unit) : Command

/**
 * The current location could not be had because of [exception]: the screen lets the system
 * resolve it where it can, and calls [fallback] where it can't.
 */
class ShowDialogCommand(val exception: Exception, val fallback: () -> Unit) : Command

/**
 * The location settings stand in the way: the screen shows the dialog that tells of them.
 */
object LocationSettingsCommand : Command

/**
 * The current location has filled the location field: the screen announces it.
 */
object CloseProfileCommand : Command

/**
 * The screen goes on to the jobs list.
 */
object DefaultNavigation : Command
