/*
 * Maps three visibility choices onto the matching Android View visibility constants.
 */
package com.alsatro.design.util.binding

import android.view.View

enum class Visibility {
    Visible,
    Invisible,
    Gone;

    fun toViewVisibility(): Int {
        return when (this) {
            Visible -> View.VISIBLE
            Invisible -> View.INVISIBLE
            Gone -> View.GONE
        }
    }
}
