package com.renrovo.divamobilelib.plugin

open class UniqueList<T> {
    private var items: MutableList<T> = mutableListOf()

    fun clear() = items.clear()

    /**
     * This returns the live list, not a copy.
     */
    fun getItems() = items

    // moves an existing item to the end instead of adding a duplicate
    fun addUnique(item: T)
    {
        if  (items.contains(item)) items.remove(item)
        items.add(item)
    }

    fun setItems(newItems: MutableList<T>)
    {
        // The passed list itself is adopted, so the caller's later changes show here.
        items = newItems
    }

    fun remove(item: T) {
        if (items.contains(item)) {
            items.remove(item)
        }
    }

}
