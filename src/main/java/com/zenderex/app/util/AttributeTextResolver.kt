package com.zenderex.app.util

import android.content.Context
import android.content.res.TypedArray

/**
 * Text attributes of custom views, given in XML either as a string resource or as plain text.
 */
object AttributeTextResolver {

    /**
     * The text at [index]: a string resource is looked up in [context], plain text is taken as it
     * stands; null when the attribute is not set.
     */
    fun resolveString(attributes: TypedArray, context: Context, index: Int): String? {
        val resourceId = attributes.getResourceId(index, 0)
        return if (resourceId != 0) context.getString(resourceId) else attributes.getString(index)
    }
}
