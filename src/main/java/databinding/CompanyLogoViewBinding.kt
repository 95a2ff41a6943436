/*
 * Looks up the company's logo image and its letter text view once, when the binding is built from
 * the inflated root; nothing here sets their content.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R

/**
 * Binding of layout/design_views_company_logo (CompanyLogoView).
 */
class CompanyLogoViewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val companyLogo: ImageView = root.findViewById(R.id.companyLogo)
    val companyLetter: TextView = root.findViewById(R.id.companyLetter)
}
