/*
 * Exposes the rating slider of its layout and inflates that layout straight into a parent, which
 * is required because the root is always attached.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.google.android.material.slider.Slider
import com.lorsalin.jobr.R

/**
 * Binding of layout/design_views_blue_x_rating (BlueXRating), whose root is the slider.
 */
class BlueXRatingBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    /**
     * If the root itself carries this id, findViewById returns the root, so this field is then the
     * root view.
     */
    val slider: Slider = root.findViewById(R.id.slider)

    companion object {
        /**
         * Inflates the layout into [parent], always attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): BlueXRatingBinding =
            DataBindingUtil.inflate(inflater, R.layout.design_views_blue_x_rating, parent, true)
    }
}
