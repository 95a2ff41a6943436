/*
 * Selects which profile section the apply options screen asks to complete.
 */
package com.zenderex.app.svx.applyoptions

enum class CompleteProfileNavigationMode {
    FILL_EDUCATION,
    FILL_EXPERIENCE,
    FILL_BASIC_INFO
}
