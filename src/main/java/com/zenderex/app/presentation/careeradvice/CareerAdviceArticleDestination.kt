/*
 * Renders the article route: it decodes the ArticleScreen route from the back stack entry, builds
 * a Koin view model from the article it carries, and forwards the screen's callbacks to the
 * activity for back navigation, YouTube playback and action links. Action links go through
 * navigateToLink, so they can open more content in this graph, a deeplink target or a browser.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.zenderex.app.presentation.careeradvice.article.CareerAdviceArticleScreen
import com.zenderex.app.presentation.careeradvice.article.CareerAdviceArticleViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

internal class CareerAdviceArticleDestination(
    private val activity: CareerAdviceActivity,
    private val controller: NavHostController,
) {

    @Composable
    fun Content(backStackEntry: NavBackStackEntry) {

        val screen = backStackEntry.toRoute<CareerAdviceRoute.ArticleScreen>()
        // koinViewModel is scoped to this back stack entry by default, so parametersOf is used
        // only when the model is first created for the entry.
        val viewModel = koinViewModel<CareerAdviceArticleViewModel> {
            parametersOf(screen.article)
        }
        val state by viewModel.state.collectAsState()
        CareerAdviceArticleScreen(
            state = state,
            onNavConsumed = activity::onBackPressed,
            onPlayGoalVideo = { url -> activity.openYouTubeVideo(youtubeUrl = url) },
            onActionClicked = { link -> activity.navigateToLink(controller, link = link) },
        )
    }
}
