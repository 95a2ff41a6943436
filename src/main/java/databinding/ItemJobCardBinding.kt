package databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/item_job_card, a job card row of the job lists: each part of the card is a
 * ComposeView that the row's delegate fills.
 */
class ItemJobCardBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val logoView: ComposeView = root.findViewById(R.id.logoView)
    val alternateLogoView: ComposeView = root.findViewById(R.id.alternateLogoView)
    val firstContentView: ComposeView = root.findViewById(R.id.firstContentView)
    val secondContentView: ComposeView = root.findViewById(R.id.secondContentView)
    val thirdContentView: ComposeView = root.findViewById(R.id.thirdContentView)
    val tagsView: ComposeView = root.findViewById(R.id.tagsView)
    val markAppliedView: ComposeView = root.findViewById(R.id.markAppliedView)
    val applyButtonView: ComposeView = root.findViewById(R.id.applyButtonView)
    val loadingView: ComposeView = root.findViewById(R.id.loadingView)
}
