/*
 * Converts a job action into a launch of GatedContentActivity and back. createIntent writes the
 * action name, plus the job id for job-bound inputs, as extras. parseResult rebuilds the input
 * from the extras the activity returns.
 */
package com.zenderex.app.gatedcontent.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.zenderex.app.domain.job.model.v2.JobId

internal class GatedContentActivityResultContract : ActivityResultContract<ContractInput, ContractInput>() {
    enum class Action {
        APPLY, SAVE, PASS, CAREER_ADVICE, NONE
    }

    override fun createIntent(
        context: Context,
        input: ContractInput
    ): Intent {
        // Both when expressions cover every ContractInput case without an else, so a new input
        // type must be added to each.
        val action = when (input) {
            is ApplyInput -> Action.APPLY
            is SaveInput -> Action.SAVE
            is PassInput -> Action.PASS
            CareerAdviceInput -> Action.CAREER_ADVICE
            is NoneInput -> Action.NONE
        }
        val id = when (input) {
            is ApplyInput -> input.jobId
            is SaveInput -> input.jobId
            is PassInput -> input.jobId
            is CareerAdviceInput -> null
            is NoneInput -> null
        }
        return GatedContentActivity.createIntent(context).apply {
            putExtra("ACTION", action.name)
            if (id != null) {
                putExtra("ID", id)
            }
        }
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): ContractInput {
        // Any non-OK code, cancellation included, yields NoneInput carrying that code.
        if (resultCode != Activity.RESULT_OK) {
            return NoneInput(resultCode)
        }
        val id = intent?.getParcelableExtra<JobId>("ID")
        val action = intent?.getStringExtra("ACTION")
        // createIntent never adds an ID for CAREER_ADVICE, so such results return here as
        // NoneInput.
        if (id == null || action.isNullOrBlank()) {
            return NoneInput(resultCode)
        }
        // An ACTION that names no enum constant makes valueOf throw instead of yielding NoneInput.
        return when (Action.valueOf(action)) {
            Action.APPLY -> ApplyInput(id)
            Action.SAVE -> SaveInput(id)
            Action.PASS -> PassInput(id)
            Action.CAREER_ADVICE -> NoneInput(resultCode)
            Action.NONE -> NoneInput(resultCode)
        }
    }
}
