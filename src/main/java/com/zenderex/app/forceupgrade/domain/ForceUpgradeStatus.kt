/*
 * The three outcomes of a release check, from no action to deprecated.
 */
package com.zenderex.app.forceupgrade.domain

enum class ForceUpgradeStatus {
    UpToDate,
    UpdateAdvice,
    Deprecated
}
