/*
 * Typed wrapper for a topic's string id; Parcelable and serialized as the bare string.
 */
package com.zenderex.app.domain.careeradvice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@JvmInline
value class ArticleTopicId(val value: String) : Parcelable
