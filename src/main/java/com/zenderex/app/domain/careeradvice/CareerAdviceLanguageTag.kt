package com.zenderex.app.domain.careeradvice

import com.alsatro.utils.language.LanguageTag

/**
 * The language the collection's articles are in.
 */
fun CareerAdviceContentType.Collection.toLanguageTag(): LanguageTag = when (this) {
    is CareerAdviceContentType.Collection.Category -> languageTag
    is CareerAdviceContentType.Collection.Topic -> languageTag
}
