/*
 * Shows the start screen, whose CareerAdviceViewModel is given the activity's contentUrl; once
 * that resolves to a content type, the activity's navigateToContent replaces the loader with the
 * article or collection screen. Navigating up here finishes the activity, since nothing sits below
 * the loader.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

internal class CareerAdviceLoaderDestination(
    private val activity: CareerAdviceActivity,
    private val controller: NavHostController,
) {

    @Composable
    fun Content(backStackEntry: NavBackStackEntry) {
        val viewModel = koinViewModel<CareerAdviceViewModel> {
            parametersOf(activity.contentUrl)
        }
        CareerAdviceLoaderScreen(
            viewModel = viewModel,
            onNavigateUp = activity::finish,
            onContentTypeLoaded = { contentType ->
                activity.navigateToContent(
                    navController = controller,
                    contentType = contentType,
                )
            },
        )
    }
}
