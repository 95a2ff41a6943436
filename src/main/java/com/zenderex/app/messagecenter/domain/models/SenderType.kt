/*
 * Enumerates the two sender kinds, employer and candidate, as plain constants.
 */
package com.zenderex.app.messagecenter.domain.models

enum class SenderType {
    EMPLOYER,
    CANDIDATE,
}
