/*
 * Two size options for a logo: Small and Large.
 */
package com.alsatro.design.compose.components

enum class LogoSize {
    Small,
    Large
}
