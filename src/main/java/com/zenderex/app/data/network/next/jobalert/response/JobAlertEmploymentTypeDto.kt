/*
 * Wraps one employment-type identifier, used as the element type of JobAlertDto's
 * jobEmploymentTypes list.
 */
package com.zenderex.app.data.network.next.jobalert.response

import kotlinx.serialization.Serializable

@Serializable
data class JobAlertEmploymentTypeDto(val id: String)
