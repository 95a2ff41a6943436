/*
 * Maps employment type DTOs to domain EmploymentType values.
 */
@file:JvmName("JobEnrichmentEmploymentTypeDtoKt")

package com.zenderex.app.data.network.next.profileservice.response

import ta.EmploymentType

fun List<JobEnrichmentEmploymentTypeDto>?.extractEmploymentTypes(): List<EmploymentType> {
    // A null list gives an empty list; entries missing id or name are dropped, and label is
    // discarded.
    return this?.mapNotNull { dto ->
        if (dto.id != null && dto.name != null) {
            EmploymentType(dto.id, dto.name)
        } else {
            null
        }
    } ?: emptyList()
}
