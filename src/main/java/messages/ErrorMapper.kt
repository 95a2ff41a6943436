package messages

import androidx.annotation.StringRes

/**
 * A message for the user, from a string resource, that a screen shows once (see [show]).
 */
data class ErrorMapper(@StringRes val stringRes: Int) {

    companion object {
        fun map(@StringRes stringRes: Int): ErrorMapper = ErrorMapper(stringRes)
    }
}
