package com.zenderex.app.presentation.emailverification

import androidx.core.util.PatternsCompat

/**
 * Checks that an entered email address has the form of one.
 */
class FilterSpecialCharsUseCase {

    fun isValid(email: String): Boolean = PatternsCompat.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
