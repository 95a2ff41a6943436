/*
 * Closed root of the navigation failures handled by the deeplink flow.
 */
package com.zenderex.app.navigation.deeplinks.exceptions

internal sealed class NavigationException : Exception()
