package model

import android.os.Parcelable
import experience.CompanyInfo
import experience.ExperienceDate
import kotlinx.parcelize.Parcelize

/**
 * A job the user has held, as the profile keeps it; [id] is null until the profile service has
 * stored it.
 */
@Parcelize
data class ExperienceItem(
    val id: String?,
    val jobTitle: String,
    val description: String?,
    val company: CompanyInfo?,
    val startDate: ExperienceDate,
    val endDate: ExperienceDate,
    val currentlyWorking: Boolean,
) : Parcelable
