/*
 * Holds three stateless composable lambdas, each drawing one job card label with no arguments; as
 * vals of a singleton object, each lambda is created once and then shared.
 */
package com.zenderex.app.presentation.shared.joblist.adapterdelegates

import androidx.compose.runtime.Composable
import com.zenderex.app.compose.jobcard.components.AppliedLabel
import com.zenderex.app.compose.jobcard.components.ExpiredLabel
import com.zenderex.app.compose.jobcard.components.NewLabel

internal object ComposableSingletonsJobCardItemDelegateKt {
	
	val newLabelLambda: @Composable () -> Unit = {
		NewLabel()
	}
	
	val appliedLabelLambda: @Composable () -> Unit = {
		AppliedLabel()
	}
	
	val expiredLabelLambda: @Composable () -> Unit = {
		ExpiredLabel()
	}
}
