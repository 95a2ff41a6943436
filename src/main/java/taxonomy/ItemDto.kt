package taxonomy

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * One entry of a taxonomy list (a disability, an ethnicity, a gender, a veteran status, an opt-in):
 * its id, the label shown for it in the requested language and, for opt-ins, its code.
 */
@Serializable
data class ItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("label") val label: String,
    @SerializedName("code") val code: String? = null,
)
