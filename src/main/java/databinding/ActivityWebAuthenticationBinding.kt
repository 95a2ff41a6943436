package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_web_authentication (WebAuthenticationActivity): a progress indicator
 * while the sign-in runs.
 */
class ActivityWebAuthenticationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val progress: ProgressBar = root.findViewById(R.id.webAuthenticationProgress)
}
