package jobmodel

/**
 * The hiring company as the posting names it; missing texts are "".
 */
data class CompanyInfo(
    val name: String,
    val description: String,
    val foundingDate: String,
    val companyUrl: String,
    val employeeCountRange: String,
    val address: String,
    val logo: String,
    val eeo: EeoInfo,
)
