package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.lorsalin.jobr.R

/**
 * The icons of the job search's location picker.
 */
object SearchIcons

/** The "use my location" icon. */
@Composable
fun SearchIcons.myLocation(): Painter = painterResource(R.drawable.search_ic_my_location)

/** The "show results for" icon. */
@Composable
fun SearchIcons.search(): Painter = painterResource(R.drawable.search_ic_search)

/** The arrow that opens a list (the country picker). */
@Composable
fun SearchIcons.arrowDown(): Painter = painterResource(R.drawable.search_ic_arrow_down)
