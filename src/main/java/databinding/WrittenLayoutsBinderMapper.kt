package databinding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.lorsalin.jobr.R

/**
 * The data-binding mapper of the app's layouts that the app's own mapper
 * (com.lorsalin.jobr.DataBinderMapperImpl) does not list: each layout's binding is made from its
 * root view when the root carries the layout's tag ("layout/<name>_0").
 */
class WrittenLayoutsBinderMapper : DataBinderMapper() {

    private class Entry(
        val tag: String,
        val create: (DataBindingComponent?, View) -> ViewDataBinding,
    )

    private val entries: Map<Int, Entry> = mapOf(
        R.layout.fragment_advice to Entry("layout/fragment_advice_0", ::AdviceBinding),
        R.layout.activity_account_settings to Entry("layout/activity_account_settings_0", ::AccountSettingsBinding),
        R.layout.activity_job_video to Entry("layout/activity_job_video_0", ::ActivityJobVideoBinding),
    )

    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        val entry = entries[layoutId] ?: return null
        val tag = view.tag ?: throw RuntimeException("view must have a tag")
        if (tag != entry.tag) {
            throw IllegalArgumentException("The tag for ${entry.tag} is invalid. Received: $tag")
        }
        return entry.create(bindingComponent, view)
    }

    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: Array<out View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int =
        entries.entries.firstOrNull { it.value.tag == tag }?.key ?: 0

    override fun convertBrIdToString(localId: Int): String? = null
}
