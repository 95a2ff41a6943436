/*
 * A text input field that shows a chosen date in the locale's long date format and opens a date
 * picker dialog when its edit text is tapped. The dialog starts on the current selection, or on
 * today if there is none, and is limited by minDate and maxDate as they are when tapped. A pick is
 * written back through selectedDate, whose setter refreshes the text; then onDateSelected is
 * called and focus moves on. A neutral button clears the selection and reports null.
 */
package com.alsatro.design.molecules.inputfield

import mapper.ErrorMapper
import com.lorsalin.jobr.R.attr as InputStyles
import com.lorsalin.jobr.R.id as JobSearchRequestBuilder
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.style as Navigator2
import theme.resolveText
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

public class BlueXDatePickerInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = InputStyles.defaultStyle
) : TextInputLayout(context, attrs, defStyleAttr) {
    private lateinit var inputEditText: TextInputEditText
    private val clearButtonText: CharSequence

    /**
     * Setting null shows empty text and setting a date shows it formatted. Neither case calls
     * onDateSelected.
     */
    public var selectedDate: Date? = null
        set(value) {
            field = value
            inputEditText.setText(formatDate(value))
        }

    public var maxDate: Date? = null
    public var minDate: Date? = null
    public var onDateSelected: ErrorMapper? = null

    private val dateFormat: DateFormat

    init {
        // Inflation must come first so that initViews can find the edit text.
        LayoutInflater.from(context).inflate(LayoutIds.datePickerInputView, this, true)
        // The !! makes construction throw if resolveText gives null.
        clearButtonText = context.resolveText(InputStyles.clearButtonTextAttr)!!
        initViews()

        dateFormat = android.text.format.DateFormat.getLongDateFormat(context)

        inputEditText.setOnClickListener {
            createDatePickerDialog(minPickerDate = minDate, maxPickerDate = maxDate).show()
        }
    }

    private fun initViews() {
        inputEditText = findViewById(JobSearchRequestBuilder.inputEditText)
    }

    private fun createDatePickerDialog(
        minPickerDate: Date?,
        maxPickerDate: Date?
    ): DatePickerDialog {
        // The pick callback reuses this calendar, so a picked day keeps the time of day of the old
        // selection, or of the moment the dialog was built.
        val calendar = Calendar.getInstance()
        selectedDate?.let { date ->
            calendar.time = date
        }

        val datePickerDialog = DatePickerDialog(
            context,
            Navigator2.datePickerDialogTheme,
            { _, year, month, day ->
                applyDate(calendar = calendar, year = year, month = month, day = day)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, clearButtonText) { _, _ ->
            selectedDate = null
            onDateSelected?.invoke(null)
        }

        minPickerDate?.let {
            datePickerDialog.datePicker.minDate = it.time
        }

        maxPickerDate?.let {
            datePickerDialog.datePicker.maxDate = it.time
        }

        return datePickerDialog
    }

    private fun requestFocusOnNext() {
        // Tries the view to the right first, then the one below. If neither exists, focus stays
        // where it is.
        val nextFocus = focusSearch(View.FOCUS_RIGHT) ?: focusSearch(View.FOCUS_DOWN)

        nextFocus?.requestFocus()
    }

    private fun formatDate(date: Date?): String {
        return if (date == null) "" else dateFormat.format(date)
    }

    private fun applyDate(calendar: Calendar, year: Int, month: Int, day: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        // Calendar and DatePicker both count months from 0, so month passes through unchanged; for
        // example, 0 is January.
        this.selectedDate = calendar.time
        this.onDateSelected?.invoke(calendar.time)

        requestFocusOnNext()
    }
}
