/*
 * Shows a company either as a remote logo image or as a styled initial letter inside one
 * FrameLayout. Construction inflates the data-bound layout and then reads the style attributes,
 * which fix the logo tint and size and the letter's square size. setLogo picks the path: a
 * non-empty URL goes to the image loader, anything else goes to the letter, and the callback
 * passed to the loader also switches to the letter. After either path runs, one child view is
 * visible and the other is gone.
 */
package com.alsatro.design.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import databinding.CompanyLogoViewBinding
import imagestyle.LogoStyle
import com.lorsalin.jobr.R.layout as Layout
import com.lorsalin.jobr.R.styleable as Styleable
import text.CompanyNameFormatter
import viewutils.CompanyLetterStyle
import viewutils.ImageLoader

@StabilityInferred(parameters = 0)
class CompanyLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    var binding: CompanyLogoViewBinding
    /**
     * Each of these stays 0 when its attribute is absent, and any 0 makes createLogoStyle return
     * null.
     */
    private var logoColor: Int = 0
    private var logoWidth = 0f
    private var logoHeight = 0f

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to this view as its root, so the inflated views become children
        // of this FrameLayout.
        binding = DataBindingUtil.inflate(inflater, Layout.companyLogoView, this, true)

        // This must run after the inflate, because the letter size is written to the bound letter
        // view.
        readStyleAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Sets CompanyLogo to Company
     *
     * @param companyLogoData contains at least company name or URL
     */
    fun setLogo(companyLogoData: CompanyLogoData?) {
        if (companyLogoData == null) return
        // A null URL and an empty URL both take the letter path.
        if (companyLogoData.logoUrl?.isNotEmpty() == true) {
            showCompanyLogo(companyLogoData)
        } else {
            showCompanyLetter(companyLogoData.companyName)
        }
    }

    private fun showCompanyLetter(companyName: String) {
        CompanyLetterStyle.applyTo(binding.companyLetter, companyName)
        binding.companyLetter.text = CompanyNameFormatter.initialOf(companyName)
        binding.companyLetter.visibility = View.VISIBLE
        binding.companyLogo.visibility = View.GONE
    }

    private fun showCompanyLogo(companyLogoData: CompanyLogoData) {
        binding.companyLogo.visibility = View.VISIBLE
        binding.companyLetter.visibility = View.GONE
        val logoStyle = createLogoStyle()
        // Falls back to the company letter when the logo can't be shown
        ImageLoader.loadImage(binding.companyLogo, companyLogoData.logoUrl, logoStyle, true, {
            showCompanyLetter(companyLogoData.companyName)
        })
    }

    // Only styled when color, width and height were all given
    private fun createLogoStyle(): LogoStyle? {
        // For example, a color with width 48 and height 0 gives null.
        return if (logoColor != 0 && logoWidth != 0f && logoHeight != 0f)
            LogoStyle(logoColor, logoWidth.toInt(), logoHeight.toInt()) else
            null
    }

    private fun readStyleAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.theme.obtainStyledAttributes(attrs, Styleable.CompanyLogoView, defStyleAttr, 0)
        logoWidth = a.getDimension(Styleable.CompanyLogoView_logoWidth, 0f)
        logoColor = a.getColor(Styleable.CompanyLogoView_logoColor, 0)
        logoHeight = a.getDimension(Styleable.CompanyLogoView_logoHeight, 0f)
        setCompanyLetterLogoSize(a.getDimension(Styleable.CompanyLogoView_letterSize, 0f))
        // The array is recycled only after all four values are read.
        a.recycle()
    }

    private fun setCompanyLetterLogoSize(sizeDp: Float) {
        binding.companyLetter.layoutParams = binding.companyLetter.layoutParams.apply {
            // toInt truncates, so a dimension of 40.7 gives 40.
            width = sizeDp.toInt()
            height = sizeDp.toInt()
        }
    }
}
