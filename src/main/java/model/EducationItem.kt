package model

import K4.EducationDate
import K4.EducationLocation
import android.os.Parcelable
import com.zenderex.app.taxonomies.EducationLevel
import kotlinx.parcelize.Parcelize

/**
 * An education of the user, as the profile keeps it: the level (a taxonomy entry), the degree
 * [name], the school, the dates and the field of study ([concentration]); [id] is null until the
 * profile service has stored it.
 */
@Parcelize
data class EducationItem(
    val id: String?,
    val level: EducationLevel,
    val name: String,
    val educationLocation: EducationLocation?,
    val startDate: EducationDate?,
    val endDate: EducationDate?,
    val description: String?,
    val concentration: String?,
    val currentlyEnrolled: Boolean,
) : Parcelable
