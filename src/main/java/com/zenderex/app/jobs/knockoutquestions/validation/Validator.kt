package com.zenderex.app.jobs.knockoutquestions.validation

/**
 * Checks one answer of a knockout questionnaire: null when the answer passes, else the reason it
 * does not.
 */
internal interface Validator<T> {
    fun validateValue(value: T): ValidationResult?
}
