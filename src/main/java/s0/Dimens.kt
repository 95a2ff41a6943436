package s0

import android.content.res.Resources
import kotlin.math.roundToInt

object Dimens {

    /**
     * [value] density-independent pixels in pixels, at the screen's density.
     */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()
}
