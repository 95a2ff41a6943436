package com.zenderex.app.onboarding.presentation.screen.communicationpreferences

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows [template] with the part between '[' and ']' (brackets dropped) as a link that calls
 * [onClick]; without brackets the text is shown as it is.
 */
fun TextView.bindLink(template: String, onClick: () -> Unit) {
    val start = template.indexOf('[')
    val end = template.indexOf(']', startIndex = start + 1)
    if (start < 0 || end < 0) {
        text = template
        return
    }
    val linkText = template.substring(start + 1, end)
    val spannable = SpannableString(template.substring(0, start) + linkText + template.substring(end + 1))
    spannable.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        },
        start,
        start + linkText.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}
