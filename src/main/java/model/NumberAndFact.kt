package model

import androidx.annotation.StringRes

/**
 * One fact of the numbers-and-facts section: its title and text. A website fact opens its text as
 * a link.
 */
data class NumberAndFact(
    @StringRes val titleRes: Int,
    val text: String,
    val isWebsite: Boolean = false,
)
