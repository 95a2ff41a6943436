package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.lorsalin.jobr.R

/**
 * The icon beside a remote job's label.
 */
val DrawableIds.remote: Painter
    @Composable
    get() = painterResource(R.drawable.remote)
