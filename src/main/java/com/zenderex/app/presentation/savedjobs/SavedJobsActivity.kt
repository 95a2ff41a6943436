/*
 * Shows a saved-jobs screen: on creation it inflates a data-bound layout, applies window insets to
 * the app bar and toolbar, and makes the toolbar's navigation button close the screen, while
 * passing any activity result on to every attached fragment.
 */
package com.zenderex.app.presentation.savedjobs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import k8.AppStrings
import k8.LayoutResources
import l8.ActivitySavedJobsBinding
import ui.InsetsHelper

class SavedJobsActivity : BaseActivity() {

    private lateinit var binding: ActivitySavedJobsBinding
    override fun getTitleResId(): Int? = AppStrings.savedJobsTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set here first, since setupToolbar and configureAppBar both read it
        // and an unset lateinit throws.
        binding = DataBindingUtil.setContentView(this, LayoutResources.activitySavedJobs)
        setupToolbar()
        configureAppBar(binding.appbar, binding.toolbar)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every attached fragment gets each result, whatever the request code, before the base
        // class handles it.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupToolbar() {
        // Apply window insets to the app bar and toolbar
        arrayOf<ViewGroup>(binding.appbar, binding.toolbar).let {
            // The spread operator passes both views as separate vararg arguments.
            InsetsHelper.applyWindowInsets(*it)
        }
        binding.toolbar.let {
            it.setNavigationOnClickListener {
                // The navigation button simply closes this activity.
                finish()
            }
        }
    }

    private fun configureAppBar(appBarLayout: AppBarLayout, toolbar: Toolbar) {
        InsetsHelper.setupAppBar(appBarLayout, toolbar)
    }

    companion object {
        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, SavedJobsActivity::class.java)
    }
}
