/*
 * Kinds of employment a search can filter by, including an All option.
 */
package com.zenderex.app.filters.domain

enum class JobTypeFilter {
    All,
    FullTime,
    PartTime,
    Contract,
    Temporary,
    Internship
}
