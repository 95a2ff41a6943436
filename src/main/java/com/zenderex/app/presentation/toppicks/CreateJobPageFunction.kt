package com.zenderex.app.presentation.toppicks

/**
 * Maps a page index to that page's job context analytics provider.
 */
class CreateJobPageFunction(private val model: TopPicksViewModel) : (Int) -> ((Any?) -> Any?) {
    fun createJobPage(i: Int): (Any?) -> Any? = TopPicksViewModel.getJobContextAnalyticsProvider(model, i)
    override fun invoke(i: Int): (Any?) -> Any? = createJobPage(i)
}
