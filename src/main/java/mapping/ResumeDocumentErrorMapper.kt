/*
 * Picks the string resource for each resume upload error and formats it into a user message,
 * keeping no state.
 */
package mapping

import com.zenderex.app.onboarding.domain.user.ResumeDocumentError
import com.zenderex.app.util.UserMessage
import com.zenderex.app.util.formatMessage
import com.lorsalin.jobr.R.string as StringRes

/**
 * The message shown when a resume document could not be uploaded.
 */
object ResumeDocumentErrorMapper {
    /**
     * The when gives a value and has no else branch, so it must name every error kind; a new kind
     * won't compile until it gets a message.
     */
    fun map(error: ResumeDocumentError): UserMessage = formatMessage(
        when (error) {
            ResumeDocumentError.PAYLOAD_TOO_LARGE -> StringRes.resumeTooLargeError
            ResumeDocumentError.UNSUPPORTED_CONTENT_TYPE -> StringRes.resumeUnsupportedTypeError
            ResumeDocumentError.INVALID_RESUME -> StringRes.resumeInvalidError
            ResumeDocumentError.OTHER -> StringRes.genericError
        },
    )
}
