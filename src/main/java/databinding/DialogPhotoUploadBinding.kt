package databinding

import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.profileheader.ApplyFlowViewModel

/**
 * Binding of layout/dialog_photo_upload (the profile header's photo sheet, UploadPhotoBottomSheet):
 * its three buttons (take a photo, pick one, remove it) and the sheet's view model.
 */
class DialogPhotoUploadBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val firstAction: Button = root.findViewById(R.id.firstAction)
    val secondAction: Button = root.findViewById(R.id.secondAction)
    val thirdAction: Button = root.findViewById(R.id.thirdAction)

    var viewModel: ApplyFlowViewModel? = null
        private set

    fun setViewModel(viewModel: ApplyFlowViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }
}
