/*
 * Screen that edits a distance filter and hands it back to its caller. createIntent packs the
 * current DistanceFilter and a location flag as extras. onCreate binds the view model, wires the
 * toolbar, observers and adapter, then feeds those extras into applyFilter. The view model's items
 * drive the adapter. A FilterResultCommand from its events ends the screen with RESULT_OK and the
 * filter in the result intent, while the toolbar's navigation button finishes without setting a
 * result.
 */
package com.zenderex.app.presentation.filters.distance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.domain.filters.DistanceFilter
import databinding.DistanceFilterBinding
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.string as AppStrings
import com.lorsalin.jobr.R.layout as LayoutResources
import events.AnalyticsEvent2 as AnalyticsScreenEvent
import ui.ToolbarBinder as AppBarInsets

class DistanceFilterActivity : BaseActivity() {

    companion object {
        private const val DISTANCE_FILTER_KEY = "distance_filters"
        private const val IS_LOCATION_SET = "is_location_set"

        /**
         * The filter is read back with getSerializableExtra, so it travels as a Serializable
         * extra.
         */
        fun createIntent(context: Context, filters: DistanceFilter, isLocationSet: Boolean) =
            Intent(context, DistanceFilterActivity::class.java)
                .putExtra(DISTANCE_FILTER_KEY, filters)
                .putExtra(IS_LOCATION_SET, isLocationSet)
    }

    override fun getTitleResId(): Int? = AppStrings.distanceFilterTitle
    private val viewModel: DistanceFilterViewModel by viewModel<DistanceFilterViewModel>()
    private val analytics: AnalyticsEventBus by inject()
    /**
     * Built with the activity at construction, and only attached to the list in setupAdapter.
     */
    private val adapter = DistanceFilterAdapter(this)
    private lateinit var binding: DistanceFilterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutResources.activity_distance_filter)
        binding.viewModel = viewModel
        // Needed so that LiveData used in the layout bindings updates with this activity's
        // lifecycle.
        binding.lifecycleOwner = this
        setupAppBar()
        setupObservers()
        setupAdapter()
        // The filter extra must be present, since the cast is non-null. A missing location flag
        // reads as false, which leaves the list without a selection.
        viewModel.applyFilter(
            distanceFilter = intent.getSerializableExtra(DISTANCE_FILTER_KEY) as DistanceFilter,
            isLocationSet = intent.getBooleanExtra(IS_LOCATION_SET, false),
        )
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so each return to this screen is reported again.
        analytics.send(AnalyticsScreenEvent(DistanceFilterViewModel.screenName))
    }

    private fun handleCommand(command: DistanceFilterCommand?) {
        when (command) {
            is FilterResultCommand -> {
                finishWithFilters(command)
            }

            null -> {
                Logger.error("Received null command", NullCommandException())
            }
        }
    }

    /**
     * The result reuses DISTANCE_FILTER_KEY, the same key the input filter arrives under.
     */
    private fun finishWithFilters(command: FilterResultCommand) {
        val intent = Intent()
        intent.putExtra(DISTANCE_FILTER_KEY, command.filter)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun setupAdapter() {
        binding.recyclerView.adapter = adapter
    }

    private fun setupObservers() {
        viewModel.events.observe(this) {
            handleCommand(it)
        }
        viewModel.items.observe(this) { list ->
            adapter.submitList(list)
        }
    }

    private fun setupAppBar() {
        AppBarInsets.bind(binding.appbar, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
