package app.panel

/**
 * A simple observable value class that allows listeners to be notified when the value changes.
 *
 * [ObservableValue] wraps a value of type [T] and provides methods
 * for observing changes to that value. It maintains a list of listeners that can be registered
 * to react to changes either before ([notifyWillChange]) or after ([notifyChanged]) the value is updated.
 *
 * Usage example:
 *
 * ```kotlin
 * val observableString = ObservableValue("Initial Value")
 *
 * // Add a listener to observe changes
 * observableString.addListener(object : ObservableValue.ValueListener<String> {
 *     override fun onChanging(oldValue: String, newValue: String) {
 *         println("Value is changing from $oldValue to $newValue")
 *     }
 *
 *     override fun onChanged(oldValue: String, newValue: String) {
 *         println("Value has changed from $oldValue to $newValue")
 *     }
 * })
 *
 * // Change the value, which will trigger the listener methods
 * observableString.value = "New Value"
 * ```
 *
 * @param initialValue The initial value of type [T], which is stored in [value].
 */
class ObservableValue<T>(initialValue: T) {
    interface ValueListener<T> {
        fun onChanging(oldValue: T, newValue: T)
        fun onChanged(oldValue: T, newValue: T)
    }

    private val listeners = mutableListOf<ValueListener<T>>()

    var value: T = initialValue
        set(newValue) {
            val oldValue = field
            // Values that compare equal by equals() change nothing and notify no one.
            if (oldValue != newValue) {
                // Listeners in onChanging still read the old value through value.
                notifyWillChange(oldValue, newValue)
                field = newValue
                // Runs only after the new value is stored, so onChanged reads it.
                notifyChanged(oldValue, newValue)
            }
        }

    /**
     * Only the listeners are dropped. The current value stays as it is.
     */
    fun reset() {
        removeAllListeners()
    }

    private fun notifyWillChange(oldValue: T, newValue: T) {
        listeners.forEach { it.onChanging(oldValue, newValue) }
    }

    private fun notifyChanged(oldValue: T, newValue: T) {
        listeners.forEach { it.onChanged(oldValue, newValue) }
    }

    /**
     * Re-adding a listener moves it to the end instead of duplicating it. Listeners are notified
     * in order of their last add.
     */
    fun addListener(listener: ValueListener<T>) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
        listeners.add(listener)
    }

    fun removeAllListeners() {
        listeners.clear()
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    fun removeListener(listener: ValueListener<T>) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
