package com.zenderex.app.data.network.next

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import jobmodel.Salary

/**
 * Text of a job's posted pay for cards and job views, in the device's number format.
 */
class SalaryFormatter(private val locale: Locale = Locale.getDefault()) {

    /**
     * "$50,000 - $70,000 per year" for a range, "$25 per hour" for a single value; without a
     * currency the amounts stand alone. No salary, or one without any amount, gives null.
     */
    fun format(salary: Salary?): String? {
        if (salary == null) return null
        val amounts = when {
            salary.minValue != null && salary.maxValue != null && salary.minValue != salary.maxValue ->
                "${formatAmount(salary.minValue, salary.currency)} - ${formatAmount(salary.maxValue, salary.currency)}"
            salary.value != null -> formatAmount(salary.value, salary.currency)
            salary.minValue != null -> formatAmount(salary.minValue, salary.currency)
            salary.maxValue != null -> formatAmount(salary.maxValue, salary.currency)
            else -> return null
        }
        return listOfNotNull(amounts, salary.baseType?.takeIf { it.isNotBlank() }).joinToString(" ")
    }

    private fun formatAmount(amount: Double, currencyCode: String?): String {
        val format = currencyFormat(currencyCode) ?: NumberFormat.getNumberInstance(locale)
        // Whole amounts are shown without cents.
        format.maximumFractionDigits = if (amount % 1.0 == 0.0) 0 else 2
        format.minimumFractionDigits = 0
        return format.format(amount)
    }

    private fun currencyFormat(currencyCode: String?): NumberFormat? {
        val currency = try {
            currencyCode?.let { Currency.getInstance(it.uppercase(Locale.ROOT)) }
        } catch (e: IllegalArgumentException) {
            null
        } ?: return null
        return NumberFormat.getCurrencyInstance(locale).apply { this.currency = currency }
    }
}
