package jobapply

import android.content.Context
import android.content.Intent
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData

/**
 * The screens that an apply sends the user to when the profile lacks what the job asks for: each
 * intent opens the profile editor on the part to complete, with the fields the apply requires.
 * [com.zenderex.app.navigation.AppNavigator] hands these on to the injected instance.
 */
interface JobApplyIntentProvider {

    fun createBasicInfoIntent(context: Context, requiredProfileData: List<BasicInfoData>): Intent

    fun createEducationIntent(context: Context, requiredProfileData: List<BasicInfoData>): Intent

    fun createExperienceIntent(context: Context, requiredProfileData: List<BasicInfoData>): Intent
}
