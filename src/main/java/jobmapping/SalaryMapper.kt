package jobmapping

import com.zenderex.app.data.network.dto.MonetaryAmountDto
import jobmodel.Salary

object SalaryMapper {

    /**
     * No posted amount, or an amount with neither a range nor a value, gives null (no salary
     * shown). salaryBaseType is the translated pay period ("per year").
     */
    fun map(baseSalary: MonetaryAmountDto?, salaryBaseType: String?): Salary? {
        val amount = baseSalary?.value ?: return null
        if (amount.minValue == null && amount.maxValue == null && amount.value == null) return null
        return Salary(
            currency = baseSalary.currency,
            minValue = amount.minValue,
            maxValue = amount.maxValue,
            value = amount.value,
            baseType = salaryBaseType ?: amount.unitText,
        )
    }
}
