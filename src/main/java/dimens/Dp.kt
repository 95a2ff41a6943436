package dimens

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * This many density-independent pixels in pixels, at the screen's density.
 */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()
