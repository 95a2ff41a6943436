/*
 * Maps location DTOs to strings; a null list gives an empty list, and entries lacking an address
 * are skipped.
 */
@file:JvmName("JobLocationDataDtoKt")

package com.zenderex.app.data.network.next.profileservice.response

fun List<JobLocationDataDto>?.toJobLocation(): List<String> {
    return this?.mapNotNull { it.address?.toJobLocation() } ?: emptyList()
}
