package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * A fragment whose view is the data-binding layout named by [getLayoutId]. The binding is inflated
 * in onCreateView, so subclasses call super.onCreateView first and then use [binding].
 */
abstract class BaseBindingFragment<B : ViewDataBinding> : Fragment() {

    protected lateinit var binding: B

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * The binding of the current view; reading it before onCreateView throws.
     */
    protected fun requireBinding(): B = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }
}
