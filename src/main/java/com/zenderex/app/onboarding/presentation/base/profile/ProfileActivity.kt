/*
 * Hosts a tabbed profile screen whose subclasses supply the view model, the tab list, the starting
 * tab, the navigation action and what happens after the last tab. onCreate binds the layout first,
 * because the toolbar, pager and inset setup all read from binding. Insets reaching the pager are
 * reduced to one Insets value and published in a MutableStateFlow, which getInsetsState exposes
 * for tab content to collect. goToNextPage moves forward through the adapter's items and hands off
 * to onAllTabsCompleted once there is no next tab.
 */
package com.zenderex.app.onboarding.presentation.base.profile

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import databinding.ActivityEditprofileBinding as ApplyEvent
import ui.ToolbarBinder as KeyboardHelper
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.alsatro.utils.base.BaseActivity
import r0.ProfileTabsPagerAdapter as ApplyFlowViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.zenderex.app.onboarding.presentation.base.profile.InsetsStateOwner as CloseProfileCommand

abstract class ProfileActivity : BaseActivity(), CloseProfileCommand {

    /**
     * Assigned in onCreate; being lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ApplyEvent
    /**
     * Replaced by a new adapter each time setupTabs runs, so goToNextPage always counts the latest
     * tab list.
     */
    private lateinit var tabLayoutPagerAdapter: ApplyFlowViewModel
    /**
     * Starts at Insets.NONE so collectors get a value before the first inset callback; as a
     * StateFlow it keeps only the latest value and skips emits equal to it.
     */
    private val insetsState = MutableStateFlow(Insets.NONE)
    override fun getTitleResId(): Int? = StringRes.profile_title

    protected abstract fun createViewModel(): ProfileViewModel
    protected abstract fun createTabs(): List<ProfileTabItem>
    protected abstract fun onAllTabsCompleted()
    protected open fun initialTabIndex(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets content draw behind the system bars, which is why setupInsets has to pass the bar
        // sizes on by hand.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // False makes the status bar icons light.
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = false
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_editprofile)
        // A fresh view model from the subclass on every onCreate, including after recreation.
        binding.viewModel = createViewModel()
        setupToolbar(binding.appbar, binding.toolbar)
        setupTabs(binding.viewPager, binding.tabLayout)
        setupInsets()
    }

    /**
     * Always the same flow instance, so emits from setupInsets reach every collector.
     */
    override fun getInsetsState(): MutableStateFlow<Insets> = insetsState

    private fun setupToolbar(layout: AppBarLayout, toolbar: MaterialToolbar) {
        KeyboardHelper.bind(layout, toolbar)
        toolbar.setNavigationOnClickListener { onNavigationClick() }
    }

    // Publishes the navigation bar insets, with the keyboard height as the bottom while it is larger
    private fun setupInsets() {
        // Returning CONSUMED stops these insets from reaching the pager's children, so tab content
        // has to read them from the flow.
        ViewCompat.setOnApplyWindowInsetsListener(binding.viewPager) { _, wi ->
            val sysBars = wi.getInsets(WindowInsetsCompat.Type.navigationBars())
            val ime = wi.getInsets(WindowInsetsCompat.Type.ime())
            // The keyboard inset already covers the navigation bar, so the bottom is the larger
            // one, e.g. 300 while the keyboard is open.
            val insets = Insets.of(
                sysBars.left,
                sysBars.top,
                sysBars.right,
                maxOf(sysBars.bottom, ime.bottom),
            )
            // Emitting to a MutableStateFlow does not suspend, so each callback's value is
            // published right away.
            lifecycleScope.launch {
                getInsetsState().emit(insets)
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupTabs(pager: ViewPager, layout: TabLayout) {
        tabLayoutPagerAdapter = ApplyFlowViewModel(supportFragmentManager).also {
            pager.adapter = it
        }
        // createTabs runs again on every setup, so a refresh picks up whatever list the subclass
        // builds now.
        tabLayoutPagerAdapter.setItems(createTabs())
        // Rebuilds the tab row from the pager's adapter and keeps the selected tab in step with
        // page swipes.
        layout.setupWithViewPager(pager)
        // ViewPager clamps the index to the range of existing pages.
        pager.currentItem = initialTabIndex()
    }

    protected abstract fun onNavigationClick()

    /**
     * Builds the tabs again on the tab that is open, so each shows the profile as it is stored now.
     */
    fun refreshProfile() {
        // Saved first because setupTabs moves the pager back to initialTabIndex.
        val current = binding.viewPager.currentItem
        setupTabs(binding.viewPager, binding.tabLayout)
        binding.viewPager.currentItem = current
    }

    /**
     * With 3 tabs, from index 1 it moves to 2; from index 2, 3 is not below 3, so
     * onAllTabsCompleted runs; with no tabs the first call completes.
     */
    fun goToNextPage() {
        val current = binding.viewPager.currentItem
        val size = tabLayoutPagerAdapter.items.size
        if (current + 1 < size) {
            binding.viewPager.currentItem = current + 1
        } else {
            onAllTabsCompleted()
        }
    }
}
