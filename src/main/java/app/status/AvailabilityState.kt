/*
 * Three availability levels with numeric codes. Each is-check compares codes, so only the matching
 * constant answers true.
 */
package app.status

/**
 * 0 – Disabled
 * 1 – Available
 * 2 – Active
 */
enum class AvailabilityState(
        val value: Int = 0
) {
    DISABLED(0),
    AVAILABLE(1),
    ACTIVE(2);

    val isDisabled get() = this.value == DISABLED.value

    val isAvailable get() = this.value == AVAILABLE.value

    val isActive get() = this.value == ACTIVE.value
}
