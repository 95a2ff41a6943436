/*
 * Two quantity kinds, carrying the counts 1 and 2.
 */
package com.zenderex.app.presentation.filters.dateposted

enum class QuantityType(val quantity: Int) {
    QUANTITY_SINGLE(1),
    QUANTITY_MANY(2)
}
