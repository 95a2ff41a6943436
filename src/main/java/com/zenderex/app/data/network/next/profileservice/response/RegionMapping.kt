/*
 * Maps RegionDto to the domain Region; Java callers see it under RegionDtoKt.
 */
@file:JvmName("RegionDtoKt")

package com.zenderex.app.data.network.next.profileservice.response

import com.zenderex.app.onboarding.domain.user.Region

fun RegionDto.toDomain(): Region {
    return Region(id, name)
}
