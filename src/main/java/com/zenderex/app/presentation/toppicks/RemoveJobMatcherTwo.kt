/*
 * Matches a profile service recommendation to the given card: it returns true only when the
 * recommendation's job id equals the card's job id.
 */
package com.zenderex.app.presentation.toppicks

import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.data.network.next.profileservice.Recommendation as ProfileJobEntry

class RemoveJobMatcherTwo(private val jobCardItem: JobCardItem) : (ProfileJobEntry) -> Boolean {
    fun matchesJobId(profileJobEntry: ProfileJobEntry): Boolean = profileJobEntry.job.id == jobCardItem.jobId
    override fun invoke(profileJobEntry: ProfileJobEntry): Boolean = matchesJobId(profileJobEntry)
}
