package com.zenderex.app.presentation.me

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lorsalin.jobr.R

/**
 * The texts and icon of the Me tab's warning card: the profile is private, so employers can't
 * find it.
 */
object MeWarningCardContent {

    @Composable
    fun title(): String = stringResource(R.string.me_warning_title)

    @Composable
    fun description(): String = stringResource(R.string.me_warning_description)

    fun icon(): @Composable () -> Unit = {
        Icon(painterResource(R.drawable.design_compose_ic_info), contentDescription = null)
    }
}
