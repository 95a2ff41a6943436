package com.zenderex.app.apply

import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.svx.applyoptions.CompleteProfileNavigationMode
import jobmodel.Job

/**
 * How a run of the apply ended.
 */
sealed interface ApplyResult {

    /**
     * The apply stopped at the step [value]: something the user goes through (a dialog, a screen) before the
     * apply is run again.
     */
    data class Step(val value: ApplyStepResult) : ApplyResult {

        sealed interface ApplyStepResult {
            /** First apply with the profile: the profile data the application is sent with. */
            data class WithProfileApplyStep(
                val appliedJobData: AppliedJobData,
                val userEmail: String?,
                val userPhoneNumber: String?,
                val missingInfo: List<BasicInfoData.Field>,
            ) : ApplyStepResult

            /** First apply with the resume document named [documentName]. */
            data class DocumentApplyStep(
                val appliedJobData: AppliedJobData,
                val documentName: String,
            ) : ApplyStepResult

            /** The resume document [documentName] can't be read: a new one is needed. */
            data class CorruptedDocumentApplyStep(
                val appliedJobData: AppliedJobData,
                val documentName: String,
            ) : ApplyStepResult

            /** The job asks for a phone number the profile lacks. */
            data class PhoneNumberApplyStep(
                val appliedJobData: AppliedJobData,
                val missingInfo: List<BasicInfoData.Field>,
            ) : ApplyStepResult

            /** The user has to sign in first. */
            data object GatedContent : ApplyStepResult

            /** The employer's knockout questions come first; [companyName] heads them. */
            data class Questionnaire(
                val jobId: String,
                val companyId: String?,
                val companyName: String,
                val previewMode: Boolean?,
            ) : ApplyStepResult

            /** The user picks how to apply: with the profile or with a resume document. */
            data class PickApplyMethod(
                val appliedJobData: AppliedJobData,
                val isProfileComplete: Boolean,
                val isMember: Boolean,
                val requiredData: List<BasicInfoData.Field>,
            ) : ApplyStepResult {
                /** Applying with the profile can be confirmed: the profile is complete. */
                val showProfileOption: Boolean get() = isProfileComplete

                /** Applying with the resume can be confirmed: the profile holds one ([isMember]). */
                val showDocumentOption: Boolean get() = isMember
            }

            /**
             * The profile lacks what the job asks for: [navigationMode] says which part. [userEmail] and
             * [userPhoneNumber] are the profile's, as the dialog shows them.
             */
            data class CompleteProfile(
                val appliedJobData: AppliedJobData,
                val profileId: String?,
                val resumeId: String?,
                val requiredData: List<BasicInfoData.Field>,
                val navigationMode: CompleteProfileNavigationMode,
                val userEmail: String?,
                val userPhoneNumber: String?,
            ) : ApplyStepResult

        }
    }

    /** The application for [job] was sent, or its offsite apply started. */
    data class Applied(
        val job: Job,
        val analytics: JobContextAnalytics,
    ) : ApplyResult

    /** The apply can't go on for now: [value] says why. */
    data class Failed(val value: ApplyError) : ApplyResult
}
