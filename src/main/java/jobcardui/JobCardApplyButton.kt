package jobcardui

import androidx.compose.runtime.Composable
import com.zenderex.app.presentation.jobdetails.screen.components.ApplyButtonState
import com.zenderex.app.presentation.jobdetails.screen.header.ContinueOnsiteApplyButton
import com.zenderex.app.presentation.jobdetails.screen.header.OffsiteApplyButton
import com.zenderex.app.presentation.jobdetails.screen.header.OnsiteApplyButton

/**
 * A job card's apply button, the one that fits [state] (as in the job details header), disabled
 * while [isProcessing]; none when not [isVisible] or when no apply fits.
 */
@Composable
internal fun JobCardApplyButton(
    isProcessing: Boolean,
    isVisible: Boolean,
    state: ApplyButtonState,
    onClick: () -> Unit,
) {
    if (!isVisible) return
    when (state) {
        ApplyButtonState.ONSITE_APPLY -> OnsiteApplyButton(isProcessing, onClick)
        ApplyButtonState.OFFSITE_APPLY -> OffsiteApplyButton(isProcessing, onClick)
        ApplyButtonState.CONTINUE_ONSITE_APPLY -> ContinueOnsiteApplyButton(isProcessing, onClick)
        ApplyButtonState.UNSPECIFIED -> Unit
    }
}
