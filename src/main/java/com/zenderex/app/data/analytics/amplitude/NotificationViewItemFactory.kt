package com.zenderex.app.data.analytics.amplitude

/**
 * The second type the UTM tags module binds its [NotificationViewItem] to. No code asks it for
 * anything yet, so it declares nothing.
 */
interface NotificationViewItemFactory
