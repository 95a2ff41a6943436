package livedata

/**
 * The same one-off event LiveData as [SingleLiveEvent]: each value is delivered once.
 */
typealias EventLiveData<T> = SingleLiveEvent<T>
