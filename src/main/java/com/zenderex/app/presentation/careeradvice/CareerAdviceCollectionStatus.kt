package com.zenderex.app.presentation.careeradvice

/**
 * Where the loading of a collection's pages stands: [Initial] and [Error] are about the first
 * page, [Loading] and [ErrorMore] about the pages after it, [Loaded] is at rest.
 */
enum class CareerAdviceCollectionStatus {
    Initial,
    Loading,
    Error,
    ErrorMore,
    Loaded,
}
