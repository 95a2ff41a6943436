package com.alsatro.design.atoms.buttons.links

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fonts.fromFontResource
import com.lorsalin.jobr.R
import spans.TypefaceClickSpan

/**
 * Vista de texto androidx que permite hacer clickeable una parte del mismo.
 *
 */
class BlueXPartialLinkTextView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr)  {
    /**
     * Loaded once per view and shared by every span this view creates.
     */
    private val typeface: Typeface

    /**
     * The movement method is required for click spans to receive touches; without it the link only
     * changes colour.
     */
    init {
        // Obtener un color de lista con estados para el texto seleccionado del enlace.
        val color = context.getColorStateList(R.color.blue_x_primary)
        // Establecer el color del texto en el enlace.
        setLinkTextColor(color)
        // Hacer el enlace clickeable.
        movementMethod = LinkMovementMethod.getInstance()
        // Obtener la fuente desde el recurso.
        typeface = context.fromFontResource(
            R.font.work_sans
        ).load() as Typeface
    }

    /**
     * Establece el tipo de fuente y color del texto a la parte del texto a resaltar.
     * @param clickableText Cadena a la que se le dará el estilo señalado.
     * @param onClick Acción a ejecutar al pulsar la parte del texto señalada.
     */
    fun setPartialClickableText(clickableText: String, onClick: () -> Unit) {
        // Call this after the text is set, because the span position comes from the current text.
        val typefaceClickSpan = TypefaceClickSpan(
            typeface = typeface,
            action = onClick
        )

        applySpan(
            spanText = clickableText,
            span = typefaceClickSpan
        )
    }

    /**
     * Establece el estilo a la parte del texto señalada.
     * @param spanText Cadena a la que se le dará el estilo señalado.
     * @param span SPAN donde se especifica el estilo a aplicar.
     */
    fun applySpan(spanText: String, span: Any) {
        val spannableString = SpannableString(text)
        // Only the first match gets the span. For "Accept terms" and "terms", start is 7 and end
        // is 12.
        val start = text.indexOf(spanText)
        val end = start + spanText.length

        // Aplicar el estilo a la parte del texto resultante.
        if(start >= 0) {
            spannableString.setSpan(
                span, // Aplicar el estilo de tipo de fuente y color.
                start, // Índice inicial de esta parte del texto a resaltar.
                end, // Índice final de esta parte del texto a resaltar.
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE // Definir que sólo se aplicará a esta parte del texto.
            )
            // Establecer el texto con el estilo aplicado.
            setText(spannableString)
        }
    }
}
