package databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.advice.AdviceViewModel

/**
 * Binding of layout/fragment_advice: the web view of the career advice page and the progress bar
 * shown while the view model's page is loading.
 */
class AdviceBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, 1) {

    val webView: WebView = root.findViewById(R.id.webView)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    var viewModel: AdviceViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    override fun bindViews() {
        val viewModel = viewModel ?: return
        progressBar.visibility = if (watch(0, viewModel.loading) == true) View.VISIBLE else View.GONE
    }
}
