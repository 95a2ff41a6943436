package com.zenderex.app.forceupgrade.presentation

import androidx.lifecycle.ViewModel
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds what the force-upgrade screen shows for the update status it was opened with.
 */
class ForceUpgradeViewModel : ViewModel() {

    private val mutableUiState = MutableStateFlow(ForceUpgradeUiState(showCloseButton = false))

    val uiState: StateFlow<ForceUpgradeUiState> = mutableUiState.asStateFlow()

    /**
     * Only an advised update can be dismissed; a deprecated version offers the update alone.
     */
    fun setUpdateStatus(status: ForceUpgradeStatus) {
        mutableUiState.value = ForceUpgradeUiState(
            showCloseButton = status != ForceUpgradeStatus.Deprecated
        )
    }

    companion object {
        fun screenName(): AppScreenName = AppScreenName.UPDATE_APP
    }
}

/**
 * @property showCloseButton whether the screen can be closed without updating
 */
data class ForceUpgradeUiState(val showCloseButton: Boolean)
