/*
 * Renders a category or topic collection: the CollectionScreen route is decoded from the back
 * stack entry, a Koin view model is built from its content type, and article taps go through
 * CareerAdviceArticleOpener, which stacks the article above the collection. Navigating up is
 * handed to the activity's back handling.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

internal class CareerAdviceCollectionDestination(
    private val activity: CareerAdviceActivity,
    private val controller: NavHostController,
) {

    @Composable
    fun Content(backStackEntry: NavBackStackEntry) {
        val screen = backStackEntry.toRoute<CareerAdviceRoute.CollectionScreen>()
        val contentType = screen.contentType
        // Built again on each recomposition, which costs little because the opener holds only the
        // controller and no other state.
        val articleOpener = CareerAdviceArticleOpener(controller)
        val viewModel = koinViewModel<CareerAdviceCollectionViewModel> {
            parametersOf(screen.contentType)
        }
        CareerAdviceCollectionScreen(
            contentType = contentType,
            onNavigateUp = activity::onBackPressed,
            onNavigateToArticle = articleOpener::open,
            viewModel = viewModel,
        )
    }
}
