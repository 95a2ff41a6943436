/*
 * Keeps the progress bar and the Save button in step with the view model's progressVisibility by
 * hand, using a single property-changed callback rather than ObservingBinding's slots. Assigning
 * viewModel moves that callback from the old view model's field to the new one's. It then rebinds
 * both buttons and binds the progress once straight away.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.databinding.Observable
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.isseiaoki.simplecropview.CropImageView
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.avatarediting.AvatarEditingViewModel

/**
 * Binding of layout/activity_avatar_editing (the avatar editing screen): the progress follows the
 * view model's progress visibility; Save asks it to crop, Cancel to close.
 */
class ActivityAvatarEditingBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val cropView: CropImageView = root.findViewById(R.id.cropView)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val saveButton: Button = root.findViewById(R.id.saveButton)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)

    /**
     * A single instance is kept so it can later be removed from the old view model's field; a new
     * object each time could never be unregistered.
     */
    private val progressCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            bindProgress()
        }
    }

    var viewModel: AvatarEditingViewModel? = null
        set(value) {
            // The callback is unregistered from the previous view model before it is replaced, so
            // that model's later changes no longer touch these views.
            field?.progressVisibility?.removeOnPropertyChangedCallback(progressCallback)
            field = value
            value?.progressVisibility?.addOnPropertyChangedCallback(progressCallback)
            saveButton.setOnClickListener { value?.requestCrop() }
            cancelButton.setOnClickListener { value?.requestClose() }
            bindProgress()
        }

    private fun bindProgress() {
        // With no view model, or no value in the field, the views are left as they are.
        val visibility = viewModel?.progressVisibility?.get() ?: return
        progress.visibility = visibility.toViewVisibility()
        // Save is enabled only while the progress bar is not VISIBLE.
        saveButton.isEnabled = progress.visibility != View.VISIBLE
    }
}
