package q0

import com.google.gson.annotations.SerializedName

/**
 * One prediction of a Places autocomplete response: the text shown for it, its place id and the
 * place types (e.g. "locality", "country").
 */
data class NotificationViewItem(
    @SerializedName("description")
    val description: String = "",
    @SerializedName("place_id")
    val placeId: String = "",
    @SerializedName("types")
    val types: List<String> = emptyList(),
)
