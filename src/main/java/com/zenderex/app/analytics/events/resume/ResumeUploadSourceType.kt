/*
 * Enum with one constant naming where a resume upload came from.
 */
package com.zenderex.app.analytics.events.resume

enum class ResumeUploadSourceType {
    LOCAL_STORAGE,
}
