/*
 * Exposes the card, its clickable area and two texts of the small card layout, each found once in
 * the root. A static inflate builds the card through data binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.lorsalin.jobr.R

/**
 * Binding of layout/design_views_small_card (SmallCardView).
 */
class SmallCardViewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * Two distinct views: the card itself and a separate clickable view. No click listener is set
     * on either here.
     */
    val cardView: View = root.findViewById(R.id.cardView)
    val clickableView: View = root.findViewById(R.id.clickableView)
    /**
     * Neither text is filled by this class.
     */
    val titleView: TextView = root.findViewById(R.id.titleView)
    val subtitleView: TextView = root.findViewById(R.id.subtitleView)

    companion object {
        // @JvmStatic makes this a static method for Java callers; attachToParent decides whether
        // the root joins parent at once.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SmallCardViewBinding =
            DataBindingUtil.inflate(inflater, R.layout.design_views_small_card, parent, attachToParent)
    }
}
