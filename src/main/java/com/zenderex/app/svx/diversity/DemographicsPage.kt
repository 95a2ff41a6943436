package com.zenderex.app.svx.diversity

import androidx.annotation.StringRes
import com.zenderex.app.domain.analytics.AppScreenName
import profile.DisabilityInput

/**
 * One page of the demographics questions: its texts, the screen it is tracked as, which question
 * it asks ([question]), the answers to pick from ([options]) and what saving the picked answer
 * does ([onSubmit]).
 */
data class DemographicsPage(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @StringRes val hint: Int,
    val screenName: AppScreenName,
    val question: DemographicsQuestion,
    val options: List<NotificationViewItem>,
    val onSubmit: (DemographicsPage) -> Unit,
)

/**
 * Which demographic question a page asks.
 */
sealed interface DemographicsQuestion

data object DisabilityOption : DemographicsQuestion

data object VeteranStatusOption : DemographicsQuestion

data object GenderOption : DemographicsQuestion

data object EthnicityOption : DemographicsQuestion

/**
 * One answer of a demographics page: the reference option [value], its [label], and whether it is
 * the answer the profile holds.
 */
data class NotificationViewItem(
    val value: DisabilityInput,
    val label: String,
    val isSelected: Boolean,
)
