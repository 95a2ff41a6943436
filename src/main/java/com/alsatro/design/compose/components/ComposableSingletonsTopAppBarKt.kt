/*
 * Holds one shared RowScope composable lambda whose body is empty, so invoking it draws nothing.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTopAppBarKt {
    val topAppBarLambda: @Composable RowScope.() -> Unit = {}
}
