package databinding

import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_job_video (JobVideoActivity): the web view that plays the video.
 */
class ActivityJobVideoBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val webView: WebView = root.findViewById(R.id.webView)
}
