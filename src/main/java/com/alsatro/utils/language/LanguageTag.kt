/*
 * Wraps a language tag string in an inline value class that can be passed in Android parcels and
 * serialized with kotlinx.serialization.
 */
package com.alsatro.utils.language

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@JvmInline
value class LanguageTag(val tag: String) : Parcelable
