@file:JvmName("RecommendationsDTOKt")

package com.zenderex.app.data.network.next.profileservice.response

import com.zenderex.app.domain.job.model.CompanyKb

/** 从 JobEnrichmentsDto 提取 CompanyKb，名称和 GUID 均为空时返回 null */
fun JobEnrichmentsDto.extractCompanyKb(): CompanyKb? {
    // Absent companyKbDto yields null, not an empty CompanyKb.
    val kb = companyKbDto ?: return null
    // Either value alone suffices; CompanyKb may carry one null field.
    if (kb.normalizedCompanyName != null || kb.normalizedCompanyGuid != null) {
        return CompanyKb(kb.normalizedCompanyName, kb.normalizedCompanyGuid)
    }
    return null
}

/** 将 RecommendationJobLocationAddress 格式化为 "locality, region, country" 形式，跳过空字段 */
fun RecommendationJobLocationAddress.toJobLocation(): String =
    listOfNotNull(addressLocality, addressRegion, addressCountry)
        .joinToString(", ")
