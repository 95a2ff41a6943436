package validation

import androidx.lifecycle.MutableLiveData

/**
 * The text of one input field and the rules it must meet. [textData] holds what the field shows;
 * the field writes into it as the user types.
 */
class DisposableBag {

    private val rules = mutableListOf<FieldRule>()
    private val text = MutableLiveData("")

    fun addRule(rule: FieldRule) {
        rules += rule
    }

    fun textData(): MutableLiveData<String> = text

    fun currentText(): String = text.value.orEmpty()

    /** Whether anything was typed, blanks included. */
    fun hasInput(): Boolean = currentText().isNotEmpty()

    /** Whether the current text meets every rule. */
    fun isValid(): Boolean = rules.all { it.isValid(currentText()) }
}
