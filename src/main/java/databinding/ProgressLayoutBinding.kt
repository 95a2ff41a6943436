package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/progress_layout, the loading indicator that screens include over their
 * content.
 */
class ProgressLayoutBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val indicatorView: ProgressBar = root.findViewById(R.id.indicatorView)
}
