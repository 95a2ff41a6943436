/*
 * Inline parcelable, serializable wrapper that keeps a search id string apart from other strings.
 */
package com.zenderex.app.domain.job.model.v2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@JvmInline
value class SearchId(val value: String) : Parcelable
