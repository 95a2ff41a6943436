/*
 * A linear layout manager that never allows vertical scrolling, so its RecyclerView does not
 * scroll itself.
 */
package com.zenderex.app.onboarding.presentation.screen.communicationpreferences

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollableLayoutManager(ctx: Context) : LinearLayoutManager(ctx) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
