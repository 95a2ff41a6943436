/*
 * Holds a company's normalized name and id, either of which may be null.
 */
package com.zenderex.app.domain.job.model

import java.io.Serializable

data class CompanyKb(
    val normalizedCompanyName: String?,
    val normalizedCompanyGuid: String?
) : Serializable
