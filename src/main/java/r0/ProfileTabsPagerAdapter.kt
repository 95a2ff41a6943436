/*
 * Feeds a view pager from a replaceable list of profile tabs. Each tab's first is the page's
 * fragment and its second is the page's title. Only the current page's fragment is resumed.
 */
package r0

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zenderex.app.onboarding.presentation.base.profile.ProfileTabItem

/**
 * The pages of a profile screen's tabs: one fragment per tab, titled for the tab layout.
 */
class ProfileTabsPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabs: List<ProfileTabItem> = emptyList()

    val items: List<ProfileTabItem>
        get() = tabs

    fun setItems(items: List<ProfileTabItem>) {
        tabs = items
        // Without this call the pager keeps its old page count and pages after the list is
        // swapped.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment = items[position].first

    override fun getPageTitle(position: Int): CharSequence = items[position].second
}
