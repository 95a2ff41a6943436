/*
 * Produces a job card item's label by returning its title unchanged.
 */
package com.zenderex.app.presentation.toppicks

import jobmodel.TitledItem

object CreateJobCardItemLabel : (TitledItem) -> CharSequence {
    override fun invoke(it: TitledItem): CharSequence = it.title()
}
