/*
 * Typed wrapper for an article's string id; Parcelable and serialized as the bare string.
 */
package com.zenderex.app.domain.careeradvice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@JvmInline
value class ArticleId(val value: String) : Parcelable
