/*
 * Four error cases for resume handling, including OTHER for anything unmatched.
 */
package com.zenderex.app.onboarding.domain.user

enum class ResumeError {
    PAYLOAD_TOO_LARGE,
    UNSUPPORTED_CONTENT_TYPE,
    INVALID_RESUME,
    OTHER,
}
