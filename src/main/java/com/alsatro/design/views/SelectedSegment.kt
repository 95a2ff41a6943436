/*
 * Three selection states: the start segment, the end segment, or neither.
 */
package com.alsatro.design.views

enum class SelectedSegment {
    Start, End, None
}
