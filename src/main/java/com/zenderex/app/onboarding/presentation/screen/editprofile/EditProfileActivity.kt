/*
 * Runs the profile-editing flow as a tabbed ProfileActivity: it builds eight tab fragments, each
 * paired with its title, and picks the tab to open first from the launch extras. Callers build the
 * launching Intent with createIntent, which stores a StartingTab and a list of BasicInfoData.
 * createTabs hands that list to the basic-info tab, and initialTabIndex reads the StartingTab,
 * falling back to the default when it is missing. The Koin-provided ProfileViewModel reaches the
 * base class through createViewModel. A navigation click just finishes the activity.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.base.profile.ProfileViewModel
import com.zenderex.app.onboarding.presentation.screen.editprofile.additional.EditProfileAdditionalTabFragment
import com.zenderex.app.onboarding.presentation.screen.editprofile.basicinfo.EditProfileBasicInfoFragment
import com.zenderex.app.onboarding.presentation.screen.editprofile.documents.EditProfileDocumentsFragment
import com.zenderex.app.onboarding.presentation.screen.editprofile.education.EditProfileEducationTabFragment
import com.zenderex.app.onboarding.presentation.screen.editprofile.experience.EditProfileExperienceTabFragment
import com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences.EditProfileJobSearchPreferencesFragment
import com.zenderex.app.onboarding.presentation.screen.editprofile.skill.EditProfileSkillTabFragment
import com.zenderex.app.onboarding.presentation.screen.editprofile.visibility.EditProfileVisibilityTabFragment
import extensions.getParcelableListCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.string as StringRes

class EditProfileActivity : ProfileActivity() {

    companion object {
        private val defaultStartingTab = StartingTab.Tab.DEFAULT

        private const val EXTRA_STARTING_TAB = "extra-starting-tab"
        private const val EXTRA_REQUIRED_BASIC_INFO_DATA = "extra-required-basic-info-data"

        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra only accepts an
         * ArrayList. These extra keys must stay in step with the reads in getStartingTab and
         * getRequiredProfileData.
         */
        fun createIntent(context: Context, startingTab: StartingTab, requiredProfileData: List<BasicInfoData>): Intent {
            return Intent(context, EditProfileActivity::class.java).apply {
                putExtra(EXTRA_STARTING_TAB, startingTab)
                putParcelableArrayListExtra(EXTRA_REQUIRED_BASIC_INFO_DATA, ArrayList(requiredProfileData))
            }
        }
    }

    private val viewModel by viewModel<ProfileViewModel>()

    /**
     * Nothing extra is done here once every tab is completed.
     */
    override fun onAllTabsCompleted() = Unit

    /**
     * Each pair's position in this list is its tab index, so the value returned by initialTabIndex
     * only means something against this order. Reordering or inserting tabs shifts which tab a
     * StartingTab opens.
     */
    override fun createTabs(): List<Pair<Fragment, String>> {
        return listOf(
            EditProfileBasicInfoFragment.newInstance(getRequiredProfileData()) to getString(StringRes.tab_basic_info),
            EditProfileExperienceTabFragment.createFragment() to getString(StringRes.tab_experience),
            EditProfileEducationTabFragment.createFragment() to getString(StringRes.tab_education),
            EditProfileSkillTabFragment() to getString(StringRes.tab_skills),
            EditProfileAdditionalTabFragment() to getString(StringRes.tab_additional),
            EditProfileVisibilityTabFragment() to getString(StringRes.tab_visibility),
            EditProfileDocumentsFragment() to getString(StringRes.tab_documents),
            EditProfileJobSearchPreferencesFragment() to getString(StringRes.tab_job_search_preferences)
        )
    }

    /**
     * When the Intent carries no starting tab, this returns the index of StartingTab.Tab.DEFAULT.
     */
    override fun initialTabIndex(): Int {
        val startingTab = getStartingTab()
        return startingTab.index
    }

    override fun createViewModel(): ProfileViewModel {
        return viewModel
    }

    override fun onNavigationClick() {
        finish()
    }

    private fun getStartingTab(): StartingTab {
        // An Intent built without createIntent, and so missing this extra, gets the default
        // starting tab instead of null.
        return intent.getParcelableExtra<StartingTab>(EXTRA_STARTING_TAB) ?: defaultStartingTab
    }

    private fun getRequiredProfileData(): List<BasicInfoData> {
        // A missing extras bundle and a missing key both end up as an empty list, so the
        // basic-info tab always gets a non-null list.
        return intent.extras?.getParcelableListCompat(EXTRA_REQUIRED_BASIC_INFO_DATA, BasicInfoData::class.java) ?: emptyList()
    }
}
