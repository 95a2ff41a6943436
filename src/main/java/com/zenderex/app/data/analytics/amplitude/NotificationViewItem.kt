package com.zenderex.app.data.analytics.amplitude

/**
 * The single object of the UTM tags module, looked up as itself, as [Command] or as
 * [NotificationViewItemFactory]. It holds nothing: no code reads anything from it yet.
 */
class NotificationViewItem : Command, NotificationViewItemFactory
