/*
 * Supplies the empty slot array for combining, one null entry per flow: three flows give [null,
 * null, null].
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.Flow

internal class JobCardValuesFactory(
    private val flows: Array<out Flow<*>>,
) : () -> Array<Pair<*, *>?> {
    override fun invoke(): Array<Pair<*, *>?> = arrayOfNulls(flows.size)
}
