package location

import android.os.Parcelable
import com.zenderex.app.onboarding.domain.user.Region
import com.zenderex.app.profile.domain.model.CitySuggestion
import kotlinx.parcelize.Parcelize

/**
 * A postal code of a country, with the [city] and [region] it belongs to where known.
 */
@Parcelize
data class PostalCode(
    val code: String,
    val city: CitySuggestion?,
    val region: Region?,
) : Parcelable
