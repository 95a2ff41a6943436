package viewutils

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorsalin.jobr.R
import kotlin.math.abs

/**
 * Colours of the letter shown in place of a company logo. The background is picked from a small
 * palette by the company name, so one company always gets the same colour.
 */
object CompanyLetterStyle {

    private val backgrounds = intArrayOf(
        R.color.design_views_letter_background_1,
        R.color.design_views_letter_background_2,
        R.color.design_views_letter_background_3,
        R.color.design_views_letter_background_4,
        R.color.design_views_letter_background_5,
    )

    fun applyTo(letterView: TextView, companyName: String) {
        val context = letterView.context
        val background = backgrounds[abs(companyName.lowercase().hashCode() % backgrounds.size)]
        letterView.setBackgroundColor(ContextCompat.getColor(context, background))
        letterView.setTextColor(ContextCompat.getColor(context, R.color.design_views_letter_text))
    }
}
