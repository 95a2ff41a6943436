package country

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A country as the taxonomy service lists it: [code] is its code ("US", "DE"), [name] the name
 * shown to the user. It travels between screens as an activity result.
 */
@Parcelize
data class Country(
    val code: String,
    val name: String,
) : Parcelable
