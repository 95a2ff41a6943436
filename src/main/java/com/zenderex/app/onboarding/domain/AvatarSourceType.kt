/*
 * Lists the two sources an avatar image can come from.
 */
package com.zenderex.app.onboarding.domain

enum class AvatarSourceType {
    CAMERA,
    PICKER,
}
