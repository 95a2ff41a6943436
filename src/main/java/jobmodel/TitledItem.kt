package jobmodel

/**
 * An item shown by its title; a job card's label lists such items by their titles.
 */
interface TitledItem {
    fun title(): String
}
