package com.zenderex.app.profile.domain.model

import android.os.Parcelable
import com.zenderex.app.onboarding.domain.user.Region
import kotlinx.parcelize.Parcelize

/**
 * A city the taxonomy service suggests for a query: [id] is its taxonomy id, [name] the name
 * shown, [region] and [secondaryRegion] the regions it lies in, where known. It travels between
 * screens as an activity result.
 */
@Parcelize
data class CitySuggestion(
    val id: String,
    val name: String,
    val region: Region?,
    val secondaryRegion: Region?,
) : Parcelable
