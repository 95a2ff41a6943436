package com.zenderex.app.search.location

import com.Identifiable

/**
 * A message of the location picker: no place given ([Empty]), a place that can't be found or
 * told ([Invalid]), a request that failed on the way ([Network]) or at the server ([Server]),
 * or anything else ([Unknown]). One of each kind waits at a time; [id] tells them apart.
 */
sealed class SearchLocationError(override val id: String) : Identifiable {

    data object Empty : SearchLocationError("empty")

    data object Invalid : SearchLocationError("invalid")

    data object Network : SearchLocationError("network")

    data object Server : SearchLocationError("server")

    data object Unknown : SearchLocationError("unknown")
}
