package com.alsatro.design.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Shapes shared by the design system's components.
 */
object AppShapes {

    /**
     * Fully rounded ends for every button variant.
     */
    @Composable
    fun button(): Shape = RoundedCornerShape(50)
}
