package com.zenderex.app.util

/**
 * The text a SnackbarMessage shows: a string resource with its format arguments, the same content
 * as a UserMessage's.
 */
typealias SnackbarContent = EditExperienceEvent
