/*
 * Converts a network RegionDto into the onboarding domain Region by passing its id and name
 * positionally.
 */
@file:JvmName("RegionDTOKt")

package com.zenderex.app.data.network.next.profileservice.response

import com.zenderex.app.onboarding.domain.user.Region
import com.zenderex.app.data.network.next.profileservice.response.RegionDto as RegionDTO

fun RegionDTO.convert(): Region = Region(
    id,
    name,
)
