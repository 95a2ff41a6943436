// Stand-in for the debug drawer SDK's appearance settings (the SDK is not served by the registries
// here): the theme the drawer is drawn with.
package com.qualevan.beagle.common.configuration

import androidx.annotation.StyleRes

data class Appearance(@StyleRes val themeResourceId: Int)
