/*
 * The two resume sources an application can be sent with.
 */
package com.zenderex.app.apply.data

enum class ApplyResumeType {
    PROFILE,
    RESUME_DOCUMENT
}
