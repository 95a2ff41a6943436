package com.zenderex.app.presentation.menu.manageaccount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Which of the manage account screen's sheets are open: the sign-out and delete confirmations
 * and the sign-out error notice.
 */
class ManageAccountState(
    showSignOutDialog: Boolean = false,
    showDeleteAccountDialog: Boolean = false,
    showInfoBottomSheet: Boolean = false,
) {
    var showSignOutDialog by mutableStateOf(showSignOutDialog)
    var showDeleteAccountDialog by mutableStateOf(showDeleteAccountDialog)
    var showInfoBottomSheet by mutableStateOf(showInfoBottomSheet)
}

/**
 * The screen's sheet state, kept across recompositions.
 */
@Composable
fun rememberManageAccountState(): ManageAccountState = remember { ManageAccountState() }
