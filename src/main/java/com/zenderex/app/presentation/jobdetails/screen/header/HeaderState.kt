/*
 * Names the two end positions a collapsible header can take.
 */
package com.zenderex.app.presentation.jobdetails.screen.header

enum class HeaderState {
    COLLAPSED,
    EXPANDED,
}
