package M4

import android.os.Bundle
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lorsalin.jobr.R

/**
 * An activity that shows one fragment, made by [createFragment], under the title [titleRes].
 * The fragment is added only on the first creation; after a recreation the fragment manager
 * restores it.
 */
abstract class BaseActivity(@StringRes private val titleRes: Int) : AppCompatActivity() {

    abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(titleRes)
        setContentView(FrameLayout(this).apply { id = R.id.base_fragment_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.base_fragment_container, createFragment())
                .commit()
        }
    }
}
