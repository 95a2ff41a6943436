package com.zenderex.app.presentation.jobstab.mysearches

import androidx.databinding.ObservableArrayList
import base.BaseViewModel
import result.Result as Result2
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.location.toLocationType
import com.lorsalin.jobr.R.string as StringRes
import strings.StringsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import messages.ErrorMapper as UiMessage
import livedata.SingleLiveEvent
import history.JobSearchSelection
import com.zenderex.app.presentation.jobstab.mysearches.MySearchesCommand as Command

// View model for the "My Searches" screen, responsible for managing the state and
// logic of this screen. It is responsible for getting the data, transforming it to
// the expected format and exposing it to the view layer to render it.

class MySearchesViewModel(
    private val jobSearchInteractor: JobSearchInteractor,
    private val stringsProvider: StringsProvider,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {
    // The items to render in the UI, these items will be loaded from the data
    // layer and converted to [MySearchItem] instances manually.
    val items = ObservableArrayList<MySearchItem>()

    // A message to display in the UI above the searches or in the empty state
    val message = NonNullObservableField("")
    // Whether to show the empty state or not
    val emptyVisibility = NonNullObservableField(Visibility.Gone)
    // Whether to show the loader in the screen or not
    val loadingVisibility = NonNullObservableField(Visibility.Gone)
    // Whether to show the list of recent searches in the screen or not
    val listVisibility = NonNullObservableField(Visibility.Gone)
    // Commands that this view model emit to be handled in other places in the app,
    // for example to navigate from this screen to other screens in the app or to
    // focus an item in the list
    val events = SingleLiveEvent<Command>()
    // Errors to display in the UI.
    val errorEvents = SingleLiveEvent<UiMessage>()

    // Called when a job search is selected, it emits a command to open that search
    private fun emitSearchSelected(search: JobSearchSelection) {
        // A null location becomes SearchLocation.EMPTY, so the command always carries a location
        // and a type.
        val location = search.location ?: SearchLocation.EMPTY
        val locationType = location.toLocationType()
        events.value = OpenJobCommand(
            query = search.query,
            location = location,
            type = locationType
        )
    }

    // Updates the UI state to show an empty state
    private fun showEmptyState() {
        emptyVisibility.set(Visibility.Visible)
        listVisibility.set(Visibility.Gone)
        loadingVisibility.set(Visibility.Gone)
        message.set(stringsProvider.noSearchesMessage())
    }

    // Updates the UI state to show the result list, displaying the previous items
    private fun showResults(items: List<MySearchItem>) {
        emptyVisibility.set(Visibility.Gone)
        loadingVisibility.set(Visibility.Gone)
        listVisibility.set(Visibility.Visible)

        // Items are replaced only when the id sequence differs, and order counts: ids [3, 2]
        // against [2, 3] replaces the list. Items with the same ids but changed titles are kept as
        // they are.
        val shouldUpdateItems = items.haveSameIds(this.items).not()
        if (shouldUpdateItems) {
            this.items.clear()
            this.items.addAll(items)
        }

        message.set(stringsProvider.recentSearchesMessage())
    }

    // Removes the item with the given id from the list and from the search history,
    // then asks the view to focus the position the item had
    private fun removeItem(id: Long) {
        // The position is read before removal so the view can focus the slot the item had. It is
        // -1 when no item has this id, and that -1 is still sent in FocusItemCommand.
        val position = items.indexOfFirst { it.id == id }
        items.firstOrNull { it.id == id }?.let { items.remove(it) }

        if (hasNoItems()) showEmptyState()

        // Deletion runs in the background. The list and the focus event are updated without
        // waiting for it or checking whether it succeeded.
        launch { jobSearchInteractor.deleteSearchById(id) }
        events.value = FocusItemCommand(position)
    }

    // Loads the previous job search selections and updates the UI state accordingly.
    private suspend fun loadPreviousSearches() =
        when (val result = jobSearchInteractor.getJobSearchHistoryDescending()) {
            is Result2.Success -> {
                val searches = result.value
                // A null list and an empty list both lead to the empty state.
                if (!searches.isNullOrEmpty()) {
                    val searchItems = searches.toMySearchItems()
                    showResults(searchItems)
                } else {
                    showEmptyState()
                }
            }

            is Result2.Failure -> {
                showEmptyState()
                errorEvents.value = UiMessage.map(StringRes.genericError)
            }
        }

    // Transforms the input models into [MySearchItem] instances
    private fun List<JobSearchSelection>.toMySearchItems() = map { search ->
        val query = search.query
        // A missing location or city leaves the label null, which hides the label.
        val locationLabel = search.location?.city?.formatAddress(withCountry = false)

        // Location only gives the current-location title, query only gives the search-in-location
        // title, and both present gives the raw query. If both are blank the title is the query as
        // it stands, which may be null.
        val title = when {
            query.isNullOrBlank() && !locationLabel.isNullOrBlank() ->
                stringsProvider.currentLocationTitle()
            !query.isNullOrBlank() && locationLabel.isNullOrBlank() ->
                stringsProvider.searchInLocationTitle(query.orEmpty())
            else -> query
        }

        // The id is captured once so the remove callback targets this selection even after the
        // list is replaced.
        val selectionId = search.id
        MySearchItem(
            id = selectionId,
            title = title,
            subtitle = locationLabel,
            labelVisibility = !locationLabel.isNullOrBlank(),
            onClicked = { emitSearchSelected(search) },
            onRemoveClicked = { removeItem(selectionId) },
        )
    }

    // Updates the UI state to show a loading state
    private fun showLoading() {
        emptyVisibility.set(Visibility.Gone)
        listVisibility.set(Visibility.Gone)
        loadingVisibility.set(Visibility.Visible)
    }

    // Checks whether this list and the [other] contain the same ids or not.
    private fun List<MySearchItem>.haveSameIds(other: List<MySearchItem>) =
        map { it.id } == other.map { it.id }

    // Checks whether [items] is empty or not.
    private fun hasNoItems() = items.isEmpty()

    fun onNavigationHandled() {
        events.value = NavigateHomeCommand
    }

    fun onClearAllClicked() {
        launch {
            // The list is cleared only after the history call returns, so the empty state follows
            // it.
            jobSearchInteractor.clearSearchHistory()
            items.clear()
            if (hasNoItems()) showEmptyState()
        }
    }

    fun onScreenDismissed() {
        events.value = NavigateHomeCommand
    }

    fun onResumed() {
        // Every resume reloads the history, so changes made on other screens show up.
        launch { loadPreviousSearches() }
    }

    companion object {
        val screenName = AppScreenName.RECENT_SEARCHES
    }
}
