package experience

import android.os.Parcelable
import com.zenderex.app.domain.location.Location3
import java.time.Month
import kotlinx.parcelize.Parcelize

/**
 * The company of an experience on the profile, with where it is.
 */
@Parcelize
data class CompanyInfo(
    val name: String,
    val location: Location3?,
) : Parcelable

/**
 * A month and year of an experience; either may be missing.
 */
@Parcelize
data class ExperienceDate(
    val month: Month?,
    val year: Int?,
) : Parcelable {
    companion object {
        /**
         * [monthNumber] counts from 1 (January); a number out of 1..12 or null gives no month.
         */
        fun from(monthNumber: Int?, year: Int?): ExperienceDate =
            ExperienceDate(monthNumber?.takeIf { it in 1..12 }?.let(Month::of), year)
    }
}
