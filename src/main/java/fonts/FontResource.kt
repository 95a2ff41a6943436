package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/**
 * A font resource of the app, read from the resources when [load] is called.
 */
class FontResource(private val context: Context, private val fontRes: Int) {

    fun load(): Typeface? = ResourcesCompat.getFont(context, fontRes)
}

fun Context.fromFontResource(fontRes: Int): FontResource = FontResource(this, fontRes)
