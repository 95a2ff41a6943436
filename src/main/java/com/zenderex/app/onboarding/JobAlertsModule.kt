/*
 * Registers the job-alert onboarding view models with Koin so screens can obtain them by type;
 * viewModelOf resolves every constructor argument from the container.
 */
package com.zenderex.app.onboarding

import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectCountryViewModel
import com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.EditJobAlertViewModel
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts.JobAlertsViewModel
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.JobTitleTypeAheadViewModel
import com.zenderex.app.onboarding.presentation.screen.jobalerts.location.SelectJobLocationViewModel
import com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.NewJobAlertViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

internal val jobAlertsModule: Module = module {
    viewModelOf(::NewJobAlertViewModel)
    viewModelOf(::JobAlertsViewModel)
    viewModelOf(::JobTitleTypeAheadViewModel)
    viewModelOf(::SelectCountryViewModel)
    viewModelOf(::JobTitleTypeAheadViewModel)
    viewModel {
        // The first argument must be passed as a parameter by the requester; the second comes from
        // the container.
        SelectJobLocationViewModel(it.get(), get())
    }
    // Only the first argument comes from the caller's parameters; the other two are resolved from
    // the container.
    viewModel { params ->
        EditJobAlertViewModel(params.get(), get(), get())
    }
}
