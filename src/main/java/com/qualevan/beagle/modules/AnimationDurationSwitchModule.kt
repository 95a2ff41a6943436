package com.qualevan.beagle.modules

import com.qualevan.beagle.common.configuration.Text as a_2
import com.qualevan.beagle.common.configuration.Text.Companion as b_2
import z5.BeagleModule

/**
 * A module used to control animation duration.
 *
 * @property text the title of the option
 * @property multiplier the multiplier for the duration
 * @property initialValue Determines whether this switch is enabled by default or not.
 * @property isEnabled Determines whether the switch is interactable or not.
 * @property isValuePersisted Determines whether the last selected value should be persisted or not.
 * @property onValueChanged The block which is invoked when the user flips the switch.
 */
public class AnimationDurationSwitchModule(
    private val text: (Boolean) -> a_2 = { b_2.a("Slow down animations") },
    private val multiplier: Float = 4f,
    private val initialValue: Boolean = false,
    private val isEnabled: Boolean = true,
    private val isValuePersisted: Boolean = false,
    private val onValueChanged: (Boolean) -> Unit = DEFAULT_ON_VALUE_CHANGED
) : BeagleModule {

    // This is the same for every instance, so it is left out of equals and hashCode.
    private val moduleId = "animationDurationSwitch"

    companion object {
        /**
         * All modules share one instance, so those built with the default callback compare equal;
         * lambdas are compared by reference.
         */
        private val DEFAULT_ON_VALUE_CHANGED: (Boolean) -> Unit = {}
    }

    // compareTo makes NaN equal to NaN and tells 0f from -0f, matching Float.hashCode below.
    override fun equals(other: Any?) = this === other || (
            other is AnimationDurationSwitchModule &&
                    text == other.text &&
                    multiplier.compareTo(other.multiplier) == 0 &&
                    initialValue == other.initialValue &&
                    isEnabled == other.isEnabled &&
                    isValuePersisted == other.isValuePersisted &&
                    onValueChanged == other.onValueChanged
            )

    // This combines the same fields as equals, in the same order, with booleans as 1 or 0.
    override fun hashCode() = (text.hashCode() * 31 + multiplier.hashCode()).let {
        (it * 31 + (if (initialValue) 1 else 0)).let {
            (it * 31 + (if (isEnabled) 1 else 0)).let {
                (it * 31 + (if (isValuePersisted) 1 else 0)).let {
                    it * 31 + onValueChanged.hashCode()
                }
            }
        }
    }

    override fun toString() = "AnimationDurationSwitchModule(text=$text, multiplier=$multiplier, initialValue=$initialValue, " +
            "isEnabled=$isEnabled, isValuePersisted=$isValuePersisted, onValueChanged=$onValueChanged)"
}
