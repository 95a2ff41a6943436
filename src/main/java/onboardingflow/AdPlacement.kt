package onboardingflow

import android.content.Context
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorActivity
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorStep

/**
 * Starts the onboarding: the account creator, from its first step (the resume decision). The state
 * a flow was started with stays readable in [accountCreatorState], and whether it was forced (for
 * gated content) in [isGated], until the next flow starts. The account creator's screens read both.
 */
class AdPlacement {

    var accountCreatorState: DemographicsPagerAdapter? = null
        private set

    /**
     * The forceShow of the flow under way: its screens end it by refreshing the user state (the
     * navigator then only closes the flow) rather than by opening the jobs.
     */
    var isGated: Boolean = false
        private set

    /**
     * Starts the onboarding with [initialAccountCreatorState]; with [forceShow] the flow goes on to
     * the profile builder after the account creator.
     */
    fun start(
        context: Context,
        initialAccountCreatorState: DemographicsPagerAdapter?,
        forceShow: Boolean,
    ) {
        accountCreatorState = initialAccountCreatorState
        isGated = forceShow
        context.startActivity(
            AccountCreatorActivity.createIntent(
                context,
                AccountCreatorStep.UPLOAD_RESUME_DECISION,
                forceShow,
                null,
                null,
            )
        )
    }

    fun startAccountCreator(context: Context, initialAccountCreatorState: DemographicsPagerAdapter?) {
        start(context, initialAccountCreatorState, false)
    }

    /**
     * The account creator started from the jobs: [forceAccountCreatorForJobs] carries on to the
     * profile builder as [start]'s forceShow does.
     */
    fun startAccountCreatorForJobs(
        context: Context,
        initialAccountCreatorState: DemographicsPagerAdapter?,
        forceAccountCreatorForJobs: Boolean,
    ) {
        start(context, initialAccountCreatorState, forceAccountCreatorForJobs)
    }
}
