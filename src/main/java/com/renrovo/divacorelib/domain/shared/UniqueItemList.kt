package com.renrovo.divacorelib.domain.shared

/**
 * Keeps at most one equal element, ordered by when it was last added.
 */
open class UniqueItemList<T> {
    private val items = mutableListOf<T>()

    fun forEachItem(action: (T) -> Unit) {
        items.forEach { action(it) }
    }

    fun getItems(): List<T> {
        // Returns the backing list itself, so later add, remove and clear show through it.
        return items
    }

    // Re-adding an existing element moves it to the end of the list
    open fun add(element: T) {
        if (items.contains(element)) {
            items.remove(element)
        }
        items.add(element)
    }

    fun clear() {
        items.clear()
    }

    fun remove(element: T) {
        if (items.contains(element)) {
            items.remove(element)
        }
    }
}
