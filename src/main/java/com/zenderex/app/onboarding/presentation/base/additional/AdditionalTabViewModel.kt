package com.zenderex.app.onboarding.presentation.base.additional

import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent

/**
 * The view model of a profile's additional tab (the summary): [command] tells the tab to open the
 * summary editor when the user asks to edit it.
 */
abstract class AdditionalTabViewModel : ViewModel() {

    val command = SingleLiveEvent<AdditionalTabCommand>()

    fun onEditSummaryClicked() {
        command.value = AdditionalTabCommand.OpenSummary
    }
}

/** What the additional tab's view model asks of its screen. */
sealed interface AdditionalTabCommand {

    /** Open the summary editor. */
    data object OpenSummary : AdditionalTabCommand
}
