package com.zenderex.app.filters.domain

/**
 * Tells which unit search distances are shown and sent in.
 */
interface DistanceUnitResolver2 {
    fun unit(): DistanceFilter2.Unit
}
