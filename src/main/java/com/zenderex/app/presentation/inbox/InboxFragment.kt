/*
 * Hosts a ViewPager2 with one page per InboxTabs entry and links a TabLayout to it. Page fragments
 * and tab labels both go through tabAt, which finds the entry whose position equals the pager
 * index. The entries' position values must therefore cover every index from 0 up to the entry
 * count minus one.
 */
package com.zenderex.app.presentation.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.lorsalin.jobr.R
import com.zenderex.app.messagecenter.presentation.conversationslist.ConversationListFragment
import com.zenderex.app.notifications.app.NotificationsFragment
import databinding.FragmentTabInboxBinding

/**
 * The main screen's inbox tab: one page per [InboxTabs] entry, the message center's
 * conversations and the job notifications, under tabs labelled as the entries say.
 */
class InboxFragment : Fragment() {

    /**
     * _binding is non-null only between onCreateView and onDestroyView. Reading binding outside
     * that span throws.
     */
    private var _binding: FragmentTabInboxBinding? = null
    private val binding: FragmentTabInboxBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_inbox, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built on this fragment, so its pages are child fragments of this one.
        binding.viewPager.adapter = InboxPagerAdapter(this)
        // The mediator is attached only after the adapter is set, since attach needs the pager to
        // have one. Each tab takes its label from the entry at its position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(tabAt(position).label)
        }.attach()
    }

    override fun onDestroyView() {
        // The pager's adapter holds this fragment; it is let go with the view.
        binding.viewPager.adapter = null
        // Dropping the binding after the adapter lets the destroyed view be collected while the
        // fragment itself lives on.
        _binding = null
        super.onDestroyView()
    }

    private class InboxPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = InboxTabs.entries.size

        /**
         * A fresh fragment is made for each page. The when covers every InboxTabs entry, so a new
         * entry must get a branch here.
         */
        override fun createFragment(position: Int): Fragment = when (tabAt(position)) {
            InboxTabs.MESSAGES -> ConversationListFragment()
            InboxTabs.NOTIFICATIONS -> NotificationsFragment()
        }
    }

    private companion object {
        /**
         * first throws NoSuchElementException if no entry has that position.
         */
        fun tabAt(position: Int): InboxTabs = InboxTabs.entries.first { it.position == position }
    }
}
