package spans

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span drawn in [typeface] (and the link colour); a click runs [action].
 */
class TypefaceClickSpan(
    private val typeface: Typeface,
    private val action: () -> Unit,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        action()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.typeface = typeface
    }
}
