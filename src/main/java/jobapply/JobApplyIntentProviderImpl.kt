/*
 * Builds the profile-editor intents for an apply that lacks profile data. Each method passes the
 * same required fields through unchanged and differs only in the starting tab, so the editor opens
 * on the part the user must complete.
 */
package jobapply

import android.content.Context
import android.content.Intent
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.onboarding.presentation.screen.editprofile.EditProfileActivity
import com.zenderex.app.onboarding.presentation.screen.editprofile.StartingTab

/**
 * Opens the profile editor on the tab that the apply needs completed, carrying the basic-info
 * fields the job requires.
 */
class JobApplyIntentProviderImpl : JobApplyIntentProvider {

    /**
     * Basic info maps to StartingTab.Standalone, not to a tab named after it as education and
     * experience do.
     */
    override fun createBasicInfoIntent(context: Context, requiredProfileData: List<BasicInfoData>): Intent =
        EditProfileActivity.createIntent(context, StartingTab.Standalone, requiredProfileData)

    override fun createEducationIntent(context: Context, requiredProfileData: List<BasicInfoData>): Intent =
        EditProfileActivity.createIntent(context, StartingTab.Education, requiredProfileData)

    override fun createExperienceIntent(context: Context, requiredProfileData: List<BasicInfoData>): Intent =
        EditProfileActivity.createIntent(context, StartingTab.Experience, requiredProfileData)
}
