package com

/**
 * Something that can be told apart from others of its kind by a stable [id] (used, for instance,
 * as a key when items are shown in a list or queue).
 */
interface Identifiable {
    val id: String
}
