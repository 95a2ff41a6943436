package com.zenderex.app.onboarding.presentation.screen.profileheader

import androidx.lifecycle.ViewModel

/**
 * The photo sheet's view model: the sheet's setup ([DeleteConfirmation]), which the sheet hands
 * it before its binding reads it.
 */
class ApplyFlowViewModel : ViewModel() {

    var configuration: DeleteConfirmation? = null
        private set

    fun setup(configuration: DeleteConfirmation) {
        this.configuration = configuration
    }
}
