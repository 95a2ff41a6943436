package com.zenderex.app.data.analytics.amplitude

/**
 * One of the two types the UTM tags module binds its single [NotificationViewItem] to. No code
 * asks it for anything yet, so it declares nothing.
 */
interface NotificationViewItemFactory
