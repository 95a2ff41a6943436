package progress

import androidx.databinding.ObservableField
import com.alsatro.design.util.binding.Visibility
import visibility.setVisible as setFieldVisible

/**
 * Shows or hides a progress indicator bound to a [Visibility] field.
 */
object ProgressHelper {

    fun setVisible(progressVisibility: ObservableField<Visibility>, visible: Boolean) {
        progressVisibility.setFieldVisible(visible)
    }
}
