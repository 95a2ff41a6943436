package com.zenderex.app.domain.careeradvice

import com.alsatro.utils.language.LanguageTag

/**
 * Splits a career advice link into the language its content is in and the content's alias; null
 * when the link names no content.
 */
interface CareerAdviceContentTypeMapper {
    fun map(url: String): Pair<LanguageTag, String>?
}
