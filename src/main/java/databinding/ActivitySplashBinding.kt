package databinding

import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_splash (SplashActivity): the app's name over the brand colour, with
 * a progress indicator while the start decides where to go.
 */
class ActivitySplashBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val progress: ProgressBar = root.findViewById(R.id.splashProgress)
}
