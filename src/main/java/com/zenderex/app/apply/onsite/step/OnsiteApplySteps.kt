package com.zenderex.app.apply.onsite.step

/**
 * The checks of an onsite apply, grouped as they run: the job's checks first, then those of the
 * apply method the user chose (with the profile, or with a resume document).
 */
class OnsiteApplySteps(
    gatedContentStep: OnsiteApplyStep,
    knockoutQuestionsOnsiteApplyStep: OnsiteApplyStep,
    corruptedDocumentOnsiteApplyStep: OnsiteApplyStep,
    firstApplyOnsiteApplyStep: OnsiteApplyStep,
    hasBasicInfoOnsiteApplyStep: OnsiteApplyStep,
    isPhoneNumberMissingStep: OnsiteApplyStep,
    hasDocumentPhoneNumberOnsiteApplyStep: OnsiteApplyStep,
) {
    /** Guest users are stopped first; then the job's knockout questions are answered. */
    val jobApplySteps: List<OnsiteApplyStep> = listOf(
        gatedContentStep,
        knockoutQuestionsOnsiteApplyStep,
    )

    /** Applying with the profile: the profile must hold what the job asks for. */
    val profileApplySteps: List<OnsiteApplyStep> = listOf(
        hasBasicInfoOnsiteApplyStep,
        isPhoneNumberMissingStep,
        firstApplyOnsiteApplyStep,
    )

    /** Applying with a resume document: the document must be readable. */
    val documentApplySteps: List<OnsiteApplyStep> = listOf(
        corruptedDocumentOnsiteApplyStep,
        hasDocumentPhoneNumberOnsiteApplyStep,
        firstApplyOnsiteApplyStep,
    )
}
