package messages

import androidx.annotation.StringRes

/**
 * A message for the user, from a string resource, that a screen shows once (see [show]). With
 * [actionRes] and [action] it also offers a button (e.g. retry) that runs [action].
 */
data class ErrorMapper(
    @StringRes val stringRes: Int,
    @StringRes val actionRes: Int? = null,
    val action: (() -> Unit)? = null,
) {

    companion object {
        fun map(@StringRes stringRes: Int): ErrorMapper = ErrorMapper(stringRes)
    }
}
