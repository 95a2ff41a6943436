package com.zenderex.app.jobs.knockoutquestions.validation

/**
 * Why an answer of a knockout questionnaire does not pass its question's rules.
 */
sealed interface ValidationResult {

    sealed interface Error : ValidationResult {
        /** A required question is left unanswered. */
        data object Required : Error

        /** Fewer options chosen than the question's minimum. */
        data object TooFewSelections : Error

        /** More options chosen than the question's maximum. */
        data object TooManySelections : Error

        /** The date is before the earliest date allowed. */
        data object DateBefore : Error

        /** The date is after the latest date allowed. */
        data object DateAfter : Error

        /** The attached files do not match the number of attachments the question takes. */
        data class MaximumNumberOfAttachments(val maxFiles: Int) : Error

        /** A number below the question's minimum. */
        data object BelowMinimum : Error

        /** A number above the question's maximum. */
        data object AboveMaximum : Error

        /** Text that does not read as the number the question asks for. */
        data object InvalidInput : Error

        /** Text holding characters that the questionnaire does not accept. */
        data object InvalidCharacters : Error

        /** Text shorter than the question's minimum length. */
        data object TooShort : Error

        /** Text longer than the question's maximum length. */
        data object TooLong : Error
    }
}
