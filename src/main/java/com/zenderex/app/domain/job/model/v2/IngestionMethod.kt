/*
 * Inline parcelable, serializable wrapper around a name string; it does no validation of that
 * name.
 */
package com.zenderex.app.domain.job.model.v2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@JvmInline
value class IngestionMethod(val name: String) : Parcelable
