package com.alsatro.design.compose.components

/**
 * What a company logo is drawn from: the logo image's address, if the company has one, and the
 * company's name, whose first letter or digit stands in for a missing or unloadable image.
 */
data class DialogDefaults(
    val logoUrl: String?,
    val companyName: String,
)
