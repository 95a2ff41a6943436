/*
 * Four error cases that a resume document operation can report.
 */
package com.zenderex.app.onboarding.domain.user

enum class ResumeDocumentError {
    PAYLOAD_TOO_LARGE,
    UNSUPPORTED_CONTENT_TYPE,
    INVALID_RESUME,
    OTHER,
}
