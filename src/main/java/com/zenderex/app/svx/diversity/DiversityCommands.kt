package com.zenderex.app.svx.diversity

/**
 * Asks the user to confirm leaving the demographics questions; [onConfirm] runs when they do.
 */
data class InfoDialogFragment(val onConfirm: () -> Unit)

/**
 * The user left the demographics questions.
 */
data object CancelCommand

/**
 * Show the demographics page at [pageIndex].
 */
data class ApplyFlowViewModel(val pageIndex: Int)

/**
 * Every demographics page was answered.
 */
data object EditExperienceEvent
