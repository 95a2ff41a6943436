package com.zenderex.app.gatedcontent.presentation

import com.zenderex.app.domain.job.model.v2.JobId

/**
 * What a screen asks of the gated-content screen (sign in or create an account first), and what
 * comes back: the action to resume on the job once the user is signed in, or nothing.
 */
sealed interface ContractInput

/** Apply to the job [jobId] once signed in. */
data class ApplyInput(val jobId: JobId) : ContractInput

/** Save the job [jobId] once signed in. */
data class SaveInput(val jobId: JobId) : ContractInput

/** Pass on (dislike) the job [jobId] once signed in. */
data class PassInput(val jobId: JobId) : ContractInput

/** Open career advice once signed in. */
data object CareerAdviceInput : ContractInput

/** No action to resume; [resultCode] is the gated-content screen's result. */
data class NoneInput(val resultCode: Int) : ContractInput
