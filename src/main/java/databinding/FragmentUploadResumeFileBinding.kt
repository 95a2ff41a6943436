/*
 * Binds the resume upload step to UploadResumeViewModel. Assigning viewModel calls invalidateAll,
 * and bindViews then sets the progress bar from the view model's visibility, read through watch.
 * The pick tap goes to whichever view model is set at tap time.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.accountcreator.uploadresume.UploadResumeViewModel

/**
 * Binding of layout/fragment_upload_resume_file (UploadResumeFragment): the pick button asks the
 * view model for the file picker, the progress follows the view model's visibility.
 */
class FragmentUploadResumeFileBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val pickFileButton: Button = root.findViewById(R.id.pickFileButton)
    val progress: ProgressBar = root.findViewById(R.id.progress)

    var viewModel: UploadResumeViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        pickFileButton.setOnClickListener { viewModel?.onPickFileClicked() }
    }

    override fun bindViews() {
        // A null value, from a missing view model or a null field, skips the update, so the
        // progress bar keeps its previous visibility.
        watch(FIELD_LOADING, viewModel?.visibility)?.let {
            progress.visibility = it.toViewVisibility()
        }
    }

    /**
     * FIELD_COUNT, passed to ObservingBinding, covers the single index 0.
     */
    private companion object {
        const val FIELD_LOADING = 0
        const val FIELD_COUNT = 1
    }
}
