package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Данные брендинга компании.
 *
 * companyBannerUrl — URL баннера компании, может быть null.
 */
@Serializable
data class BrandingExtDto(
    val companyBannerUrl: String?,
)
