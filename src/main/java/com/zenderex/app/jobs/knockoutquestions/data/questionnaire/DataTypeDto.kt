/*
 * Serializable enum of three data types, encoded by constant name by default.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.Serializable

@Serializable
enum class DataTypeDto {
    String, Integer, Decimal
}
