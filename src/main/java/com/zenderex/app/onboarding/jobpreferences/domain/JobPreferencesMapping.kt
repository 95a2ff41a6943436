package com.zenderex.app.onboarding.jobpreferences.domain

import com.zenderex.app.data.network.next.idealjob.response.IdealJobLocationDto
import com.zenderex.app.data.network.next.idealjob.response.IdealJobTitleDto
import model.IdealJobTitle
import model.PreferredJobLocation

/**
 * A preferred job title as the ideal-job service stores it; a title it sends without text is
 * empty.
 */
fun toPreferredJobTitle(dto: IdealJobTitleDto): IdealJobTitle =
    IdealJobTitle(id = dto.id, title = dto.jobTitle.orEmpty())

/**
 * A preferred job location as the ideal-job service stores it.
 */
fun toPreferredJobLocation(dto: IdealJobLocationDto): PreferredJobLocation =
    PreferredJobLocation(
        id = dto.id,
        city = dto.city,
        cityId = dto.cityLocationId,
        region = dto.region,
        regionId = dto.regionLocationId,
        country = dto.country,
        countryCode = dto.countryCode,
    )
