/*
 * Checks the knockout question validators, one question type per test: short text, multiple
 * choice, date picker and file upload. Each validator takes a component that holds the answer with
 * its limits. It returns null when the answer passes, or a ValidationResult.Error for the rule it
 * failed. Small local builders fix every field except the ones a case varies.
 */
package com.zenderex.app.jobs.knockoutquestions.validation

import com.zenderex.app.jobs.knockoutquestions.domain.DataType
import components.DatePickerComponent
import components.FileUploadComponent
import components.MultiChoiceComponent
import components.ShortTextComponent
import components.UploadedFile
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class KnockoutValidationTest {

    /**
     * As the cases below use them, min and max bound the length for String and the value for
     * Integer and Decimal; required defaults to true.
     */
    private fun shortText(text: String, dataType: DataType, min: Number? = null, max: Number? = null, required: Boolean = true) =
        ShortTextComponent(
            id = "q",
            label = "Question",
            text = text,
            isRequired = required,
            minLength = min,
            maxLength = max,
            dataType = dataType,
        )

    @Test
    fun shortTextChecksPresenceNumbersAndLengths() {
        val validator = ShortTextComponentValidator()
        // Text of spaces only counts as missing for a required question.
        assertEquals(ValidationResult.Error.Required, validator.validateValue(shortText("  ", DataType.String)))
        // An empty answer to an optional question passes.
        assertNull(validator.validateValue(shortText("", DataType.String, required = false)))
        // 2.5 fails the Integer type even with no bounds set.
        assertEquals(ValidationResult.Error.InvalidInput, validator.validateValue(shortText("2.5", DataType.Integer)))
        assertEquals(ValidationResult.Error.BelowMinimum, validator.validateValue(shortText("17", DataType.Integer, min = 18)))
        // The minimum is inclusive: 18 passes with a minimum of 18, while 17 gives BelowMinimum.
        assertNull(validator.validateValue(shortText("18", DataType.Integer, min = 18)))
        // Decimal values compare by value, so 10.5 is over the maximum of 10.
        assertEquals(ValidationResult.Error.AboveMaximum, validator.validateValue(shortText("10.5", DataType.Decimal, max = 10)))
        // For String the bounds apply to length: 2 characters is under 3, and 4 characters is over
        // 3.
        assertEquals(ValidationResult.Error.TooShort, validator.validateValue(shortText("ab", DataType.String, min = 3)))
        assertEquals(ValidationResult.Error.TooLong, validator.validateValue(shortText("abcd", DataType.String, max = 3)))
        // A control character makes the text invalid even though the rest is ordinary text.
        assertEquals(ValidationResult.Error.InvalidCharacters, validator.validateValue(shortText("ok \u0007", DataType.String)))
    }

    @Test
    fun multiChoiceChecksItsSelectionBounds() {
        val validator = MultiChoiceValidator()
        fun question(selected: List<String>, required: Boolean) = MultiChoiceComponent(
            id = "q",
            text = "Question",
            options = listOf("a", "b", "c"),
            selectedOptions = selected,
            isRequired = required,
            minSelections = 2,
            maxSelections = 2,
        )
        // The minimum and maximum are both 2, so only exactly two selections pass.
        assertEquals(ValidationResult.Error.Required, validator.validateValue(question(emptyList(), required = true)))
        // No selection on an optional question passes despite the minimum of 2.
        assertNull(validator.validateValue(question(emptyList(), required = false)))
        assertEquals(ValidationResult.Error.TooFewSelections, validator.validateValue(question(listOf("a"), required = true)))
        assertEquals(ValidationResult.Error.TooManySelections, validator.validateValue(question(listOf("a", "b", "c"), required = true)))
        assertNull(validator.validateValue(question(listOf("a", "b"), required = true)))
    }

    @Test
    fun datePickerKeepsTheDateWithinItsBounds() {
        val validator = DatePickerValidator()
        fun question(date: LocalDate?) = DatePickerComponent(
            id = "q",
            text = "Question",
            date = date,
            isRequired = true,
            minDate = LocalDate.of(2020, 1, 1),
            maxDate = LocalDate.of(2020, 12, 31),
        )
        assertEquals(ValidationResult.Error.Required, validator.validateValue(question(null)))
        // Both date bounds are inclusive: 2020-01-01 passes, while the day before and the day
        // after the range fail.
        assertEquals(ValidationResult.Error.DateBefore, validator.validateValue(question(LocalDate.of(2019, 12, 31))))
        assertEquals(ValidationResult.Error.DateAfter, validator.validateValue(question(LocalDate.of(2021, 1, 1))))
        assertNull(validator.validateValue(question(LocalDate.of(2020, 1, 1))))
    }

    @Test
    fun fileUploadAcceptsUpToItsMaximumOfFiles() {
        val validator = FileUploadValidator()
        // Every file is marked as finished uploading, so only the count can fail.
        fun question(count: Int) = FileUploadComponent(
            id = "q",
            text = "Question",
            files = List(count) { UploadedFile("i$it", "cv$it.pdf", "f$it", isUploading = false) },
            isRequired = true,
            maxFiles = 3,
        )
        assertEquals(ValidationResult.Error.Required, validator.validateValue(question(0)))
        assertNull(validator.validateValue(question(1)))
        // The error carries the maximum, 3, for an upload of 4 files.
        assertEquals(ValidationResult.Error.MaximumNumberOfAttachments(3), validator.validateValue(question(4)))
    }
}
