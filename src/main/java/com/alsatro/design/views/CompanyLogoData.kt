package com.alsatro.design.views

/**
 * What CompanyLogoView shows: the logo at [logoUrl], or the initial of [companyName] when there is
 * no URL or the logo can't be loaded.
 */
data class CompanyLogoData(
    val logoUrl: String?,
    val companyName: String,
)
