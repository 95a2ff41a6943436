package databinding

import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_diversity (DiversityActivity): a page's texts, its answers and the
 * button that submits it, and the progress shown while a page loads or saves.
 */
class ActivityDiversityBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val progress: View = root.findViewById(R.id.diversityProgress)
    val title: TextView = root.findViewById(R.id.diversityTitle)
    val subtitle: TextView = root.findViewById(R.id.diversitySubtitle)
    val hint: TextView = root.findViewById(R.id.diversityHint)
    val options: RadioGroup = root.findViewById(R.id.diversityOptions)
    val next: Button = root.findViewById(R.id.diversityNext)
}
