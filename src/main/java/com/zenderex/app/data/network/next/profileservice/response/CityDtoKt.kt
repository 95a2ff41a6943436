@file:JvmName("CityDtoKt")

package com.zenderex.app.data.network.next.profileservice.response

import com.zenderex.app.profile.domain.model.CitySuggestion as City

/**
 * Arguments are positional, so they must follow City's parameter order. Missing regions stay null.
 */
fun CityDto.toDomain(): City = City(
    id,
    name,
    primaryRegion?.toDomain(),
    secondaryRegion?.toDomain()
)
