package theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The text the context's theme gives [attr], or null when the theme does not set it.
 */
fun Context.resolveText(@AttrRes attr: Int): CharSequence? {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return null
    return value.coerceToString()
}
