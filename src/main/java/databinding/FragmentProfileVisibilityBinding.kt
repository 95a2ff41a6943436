/*
 * Binds the account-creation profile visibility step to its view model. Assigning viewModel calls
 * invalidateAll, and bindViews then pushes the options list and two visibilities read through
 * watch. The submit tap reads the property at tap time, so it goes to whichever view model is set
 * then and does nothing when none is set.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.alsatro.design.views.ProfileVisibilityCheckableView
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.accountcreator.visibility.AccountCreatorProfileVisibilityViewModel

/**
 * Binding of layout/fragment_profile_visibility (AccountCreatorProfileVisibilityFragment): the
 * options list shows the view model's visibility options, the validation message and the progress
 * follow their visibilities, and the submit button submits the picked option.
 */
class FragmentProfileVisibilityBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val visibilityOptions: ProfileVisibilityCheckableView = root.findViewById(R.id.visibilityOptions)
    val validationMessage: TextView = root.findViewById(R.id.validationMessage)
    val submitButton: Button = root.findViewById(R.id.submitButton)
    val progress: ProgressBar = root.findViewById(R.id.progress)

    var viewModel: AccountCreatorProfileVisibilityViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        submitButton.setOnClickListener { viewModel?.onSetVisibilityClicked() }
    }

    override fun bindViews() {
        val viewModel = viewModel
        // A missing view model or a null options field gives an empty list, which clears the
        // options view.
        visibilityOptions.setVisibilityCheckableData(watch(FIELD_OPTIONS, viewModel?.visibilityOptions).orEmpty())
        // Unlike the options, a null here leaves the current visibility in place instead of
        // forcing GONE. The same holds for the progress below.
        watch(FIELD_VALIDATION_VISIBILITY, viewModel?.validationVisibility)?.let {
            validationMessage.visibility = it.toViewVisibility()
        }
        watch(FIELD_LOADING, viewModel?.loading)?.let {
            progress.visibility = it.toViewVisibility()
        }
    }

    private companion object {
        const val FIELD_OPTIONS = 0
        const val FIELD_VALIDATION_VISIBILITY = 1
        const val FIELD_LOADING = 2
        const val FIELD_COUNT = 3
    }
}
