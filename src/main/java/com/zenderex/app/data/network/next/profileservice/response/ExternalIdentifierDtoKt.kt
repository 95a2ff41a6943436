@file:JvmName("ExternalIdentifierDtoKt")

package com.zenderex.app.data.network.next.profileservice.response

/** Finds NOW position ad ID (identifierName = POSITION_AD_ID). */
fun List<ExternalIdentifierDto>.extractNowPositionAdId(): String? =
    find { it.identifierName == "POSITION_AD_ID" }?.identifierValue

/** Finds NOW posting ID (identifierName = NOW_POSTING_ID). */
fun List<ExternalIdentifierDto>.extractNowPostingId(): String? =
    find { it.identifierName == "NOW_POSTING_ID" }?.identifierValue
