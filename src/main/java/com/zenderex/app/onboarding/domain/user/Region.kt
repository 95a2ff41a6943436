package com.zenderex.app.onboarding.domain.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A region (state, province) of a country: [id] is its taxonomy id, [name] the name shown.
 */
@Parcelize
data class Region(
    val id: String,
    val name: String,
) : Parcelable
