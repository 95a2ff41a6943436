/*
 * Looks up the answer screen's app bar, toolbar, requirement text, answer list and submit button
 * when the binding is built; nothing here fills them. inflate builds the binding from the layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_knockout_select_answer: the answers of a choice question, the hint
 * on how many to choose, and the submit button.
 */
class ActivityKnockoutSelectAnswerBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appBar: AppBarLayout = root.findViewById(R.id.appBar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val requirements: TextView = root.findViewById(R.id.requirements)
    val answerList: RecyclerView = root.findViewById(R.id.answerList)
    val submitButton: Button = root.findViewById(R.id.submitButton)

    companion object {
        // Inflates detached, with a null parent and attachToParent false, so the caller must
        // attach the returned root, which takes no layout params from a parent. @JvmStatic exposes
        // it to Java as a static method.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityKnockoutSelectAnswerBinding =
            DataBindingUtil.inflate(inflater, R.layout.activity_knockout_select_answer, null, false)
    }
}
