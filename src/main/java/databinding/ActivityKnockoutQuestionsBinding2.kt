/*
 * Holds the knockout-questions screen's toolbar, content, list and progress, looked up once when
 * the binding is built. A static inflate creates the binding from its layout without a parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_knockout_questions (the app's mapper names it
 * ActivityKnockoutQuestionsBinding2): the questions list inside the content, the loading progress
 * and the toolbar.
 */
class ActivityKnockoutQuestionsBinding2(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val content: View = root.findViewById(R.id.content)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val progress: ProgressBar = root.findViewById(R.id.progress)

    companion object {
        // Inflates through DataBindingUtil with a null parent and attachToParent false, so the
        // root gets no layout params from a parent and the caller must attach it. @JvmStatic lets
        // Java call it as a static method.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityKnockoutQuestionsBinding2 =
            DataBindingUtil.inflate(inflater, R.layout.activity_knockout_questions, null, false)
    }
}
