/*
 * Resume types paired with applyTypeId: PROFILE is 1, RESUME_DOCUMENT is 2.
 */
package com.zenderex.app.apply.data

enum class DataApplyResumeType(val applyTypeId: Int) {
    PROFILE(1),
    RESUME_DOCUMENT(2)
}
