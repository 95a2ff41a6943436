/*
 * Names three value kinds: text, whole numbers and decimal numbers.
 */
package com.zenderex.app.jobs.knockoutquestions.domain

enum class DataType {
    String,
    Integer,
    Decimal,
}
