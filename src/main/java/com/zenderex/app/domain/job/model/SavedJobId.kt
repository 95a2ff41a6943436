/*
 * Inline wrapper over a String id, parcelable and serializable, keeping it distinct from plain
 * strings at compile time.
 */
package com.zenderex.app.domain.job.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@JvmInline
value class SavedJobId(val value: String) : Parcelable
