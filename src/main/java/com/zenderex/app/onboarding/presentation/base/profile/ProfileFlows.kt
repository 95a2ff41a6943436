package com.zenderex.app.onboarding.presentation.base.profile

import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** A tab of a profile screen: the fragment and its title. */
typealias ProfileTabItem = Pair<Fragment, String>

/**
 * A host that publishes the window insets its tabs should keep clear of (the navigation bar, with
 * the keyboard height added while it is open).
 */
interface InsetsStateOwner {
    fun getInsetsState(): MutableStateFlow<Insets>
}

object ProfileFlows {

    /** The insets published by the fragment's host activity, or null if it publishes none. */
    fun insetsFlow(fragment: Fragment): StateFlow<Insets>? =
        (fragment.activity as? InsetsStateOwner)?.getInsetsState()
}
