package K4

import android.os.Parcelable
import com.zenderex.app.domain.location.Location3
import java.time.Month
import kotlinx.parcelize.Parcelize

/**
 * The school of an education on the profile, with where it is.
 */
@Parcelize
data class EducationLocation(
    val school: String,
    val location: Location3?,
) : Parcelable

/**
 * A month and year of an education; the month may be missing.
 */
@Parcelize
data class EducationDate(
    val month: Month?,
    val year: Int,
) : Parcelable

object EducationDateFactory {
    /**
     * No year, no date. [monthNumber] counts from 1 (January); one out of 1..12 gives no month.
     */
    fun create(monthNumber: Int?, year: Int?): EducationDate? =
        year?.let { EducationDate(monthNumber?.takeIf { it in 1..12 }?.let(Month::of), it) }
}
