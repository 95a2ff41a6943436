package icons

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.lorsalin.jobr.R

/**
 * The design system's drawable icons. The extensions beside it turn them into painters.
 */
object DrawableIds {
    @DrawableRes
    val close: Int = R.drawable.design_compose_ic_close

    @DrawableRes
    val file: Int = R.drawable.design_compose_ic_file

    @DrawableRes
    val upload: Int = R.drawable.design_compose_ic_upload

    @DrawableRes
    val info: Int = R.drawable.design_compose_ic_info

    @DrawableRes
    val delete: Int = R.drawable.design_compose_ic_delete

    @DrawableRes
    val field: Int = R.drawable.design_compose_ic_field
}

/**
 * The icon of an attached file.
 */
@Composable
fun DrawableIds.fileIcon(): Painter = painterResource(file)

/**
 * The icon of an upload action.
 */
val DrawableIds.uploadIcon: Painter
    @Composable
    get() = painterResource(upload)

/**
 * [uploadIcon], for callers that read it with a call.
 */
@Composable
fun DrawableIds.uploadIcon(): Painter = painterResource(upload)

/**
 * The icon that opens more information.
 */
val DrawableIds.infoIcon: Painter
    @Composable
    get() = painterResource(info)

/**
 * The icon of a delete action.
 */
val DrawableIds.deleteIcon: Painter
    @Composable
    get() = painterResource(delete)

/**
 * The icon at the end of a field that opens a choice.
 */
@Composable
fun DrawableIds.fieldIcon(): Painter = painterResource(field)
