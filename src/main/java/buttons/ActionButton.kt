package buttons

import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.alsatro.design.util.binding.Visibility

/**
 * A button a screen binds: [buttonTitle] its text, [buttonStyle] its style, [visibility] whether
 * it shows, and [onClick] what a tap does (none: the tap does nothing).
 */
data class ActionButton(
    @StringRes val buttonTitle: Int,
    @StyleRes val buttonStyle: Int,
    val visibility: Visibility,
    val onClick: (() -> Unit)? = null,
)
