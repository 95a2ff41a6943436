package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.lorsalin.jobr.R

/**
 * The globe at the end of a country field.
 */
val DrawableIds.countryPainter: Painter
    @Composable
    get() = painterResource(R.drawable.onboarding_ic_globe)

/**
 * The magnifier at the end of a field that opens a search.
 */
val DrawableIds.iconPainter: Painter
    @Composable
    get() = painterResource(R.drawable.onboarding_ic_search)
