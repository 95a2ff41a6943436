/*
 * Holds two reusable composable lambdas that draw themed icons: a file icon at its default size
 * and an upload icon fixed to 20 dp, each with a localized content description and the theme's
 * icon tint.
 */
package com.zenderex.app.jobs.knockoutquestions.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import icons.DrawableIds
import icons.fileIcon
import icons.uploadIcon
import com.lorsalin.jobr.R.string as AppStrings
import theme.AppTheme

internal object ComposableSingletonsFileUploadQuestionType {
  val iconLambda: @Composable () -> Unit = @Composable {
    Icon(
      painter = DrawableIds.fileIcon(),
      contentDescription = stringResource(AppStrings.fileIconDescription),
      tint = AppTheme.colors.icon
    )
  }

  /**
   * Unlike iconLambda, this one constrains the icon to 20 dp.
   */
  val sizedIconLambda: @Composable () -> Unit = @Composable {
    Icon(
      painter = DrawableIds.uploadIcon(),
      contentDescription = stringResource(AppStrings.fileUploadDescription),
      modifier =
          Modifier.size(20.dp),
      tint = AppTheme.colors.icon
    )
  }
}
