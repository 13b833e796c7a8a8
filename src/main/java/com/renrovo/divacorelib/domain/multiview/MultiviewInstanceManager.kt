/*
 * Tracks up to four multiview sessions in an ordered list of weak references held in LiveData,
 * with index 0 as the main session and later entries as secondaries. Adding, removing and
 * selecting sessions change visibility flags and pass ids and flags to mainId, expandedId and
 * transitioning through k. After each change the same list is passed back through k. Entries are
 * weak, so any session may already be collected, and every read goes through get() and tolerates
 * null. removeInstance falls back to removeInstances when only one entry would remain.
 */
package com.renrovo.divacorelib.domain.multiview

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Manages up to 4 instances of a multiview session.
 */
internal class MultiviewInstanceManager<T : MultiviewSession> {
    companion object {
        const val MAX_INSTANCES = 4
    }

    /**
     * This one list is edited in place and then handed back through k.
     */
    private val instances = MutableLiveData<MutableList<WeakReference<T>>>(mutableListOf())
    val instancesLiveData: LiveData<MutableList<WeakReference<T>>> = instances

    var mainId = MutableLiveData<UUID?>(null)
    var expandedId = MutableLiveData<UUID?>(null)
    var transitioning = MutableLiveData<Boolean?>(null)
    var pending = MutableLiveData<Boolean?>(null)

    val references = mutableListOf<DivaInstanceReference>()

    /**
     * Sets the main and expanded instances.
     */
    private fun refreshIds() {
        // Both ids come from the first entry, so main and expanded begin as the same session, or
        // null when the list is empty or that session was collected.
        mainId.k(instances.value?.firstOrNull()?.get()?.sessionId)
        expandedId.k(instances.value?.firstOrNull()?.get()?.sessionId)
        // Index 0 gets isVisible false and every later entry gets true.
        instances.value?.forEachIndexed { index, instance ->
            instance.get()?.isVisible = index != 0
        }
    }

    /**
     * Add an instance
     */
    fun addInstance(divaInstance: T) {
        // The count is checked before appending, so with four entries present the call throws and
        // the list is unchanged.
        if ((instances.value?.size ?: 0) >= MAX_INSTANCES) throw IllegalStateException("Cannot add more than $MAX_INSTANCES instances")
        // This runs only when joining existing sessions: they are resumed and transitioning is
        // flagged before the new entry is appended.
        if ((instances.value?.size ?: 0) > 0) {
            divaInstance.isVisible = true
            instances.value?.forEach {
                it.get()?.resume()
            }
            transitioning.k(true)
        }
        instances.value?.add(WeakReference(divaInstance))
        // Ids are refreshed only for the first entry while nothing is expanded. For example,
        // adding to an empty list gives size 1, makes that session main and sets its isVisible to
        // false.
        if (expandedId.value == null) {
            if ((instances.value?.size ?: 0) == 1) {
                refreshIds()
            }
        }
        instances.k(instances.value)
    }

    /**
     * Remove the secondary instances. By default the main instance is kept,
     * otherwise it is disposed as well.
     * @param keepPausedPips whether to keep the main instance or not
     */
    fun removeInstances(keepPausedPips: Boolean = true) {
        // Every session is closed. Entries past index 0 are also disposed and their references
        // cleared.
        instances.value?.forEachIndexed { index, instance ->
            instance.get()?.close()
            if (index != 0) {
                instance.get()?.isVisible = true
                instance.get()?.dispose()
                instance.clear()
            } else {
                if (keepPausedPips) {
                    refreshIds()
                } else {
                    expandedId.k(null)
                    instance.get()?.dispose()
                    instance.clear()
                }
            }
        }
        if (keepPausedPips) {
            // Keeps only the entry whose session id equals mainId's value. Cleared references read
            // as null and are dropped with the rest.
            instances.value?.removeAll { it.get()?.sessionId != mainId.value }
        } else {
            instances.value?.clear()
        }
        transitioning.k(false)
        instances.k(instances.value)
    }

    /**
     * Resume all instances
     */
    fun resumeAll() {
        instances.value?.forEach {
            it.get()?.show()
        }
    }

    /**
     * Pause all instances
     */
    fun releaseAll() {
        instances.value?.forEach {
            it.get()?.hide()
        }
    }

    /**
     * Remove an instance from memory. Cannot be the main instance
     */
    fun removeInstance(id: UUID) {
        Log.d("MultivideoModule", "Removing instance with id $id")
        // Returns silently only when the list itself is null. An unknown id yields -1 and is
        // rejected below.
        val indexToRemove = instances.value?.indexOfFirst { it.get()?.sessionId == id } ?: return

        // Index 0 is the main session and is never removed by this method.
        if (indexToRemove == 0) throw IllegalStateException("Cannot remove the main instance")
        if (indexToRemove < 0) throw NoSuchElementException("Instance not found")
        instances.value?.get(indexToRemove)?.get()?.isVisible = true
        val removed = instances.value?.removeAt(indexToRemove)
        // With one entry left, for example after removing the second of two, removeInstances runs
        // with its default and keeps only the main session.
        if (instances.value?.size == 1) {
            removeInstances()
        } else {
            // If the removed session was the expanded one, the entry matching mainId becomes
            // expanded instead, through selectInstance with isMain false.
            if (expandedId.value == id) {
                val main = instancesLiveData.value?.firstOrNull {
                    it.get()?.sessionId == mainId.value
                }
                main?.get()?.let {
                    selectInstance(it.sessionId, false)
                }
            }
        }
        // Teardown runs after the list update, so the removed session is closed and disposed once
        // it is no longer listed.
        removed?.get()?.close()
        removed?.get()?.dispose()
        removed?.clear()
        instances.k(instances.value)
    }

    /**
     * Select the instance with the given id as the expanded one (cleared when it is the main instance).
     */
    fun selectInstance(id: UUID, isMain: Boolean) {
        val index = instances.value?.indexOfFirst { it.get()?.sessionId == id } ?: return
        if (isMain) expandedId.k(null) else expandedId.k(id)
        if (index < 0) return
        // All sessions are made visible first. For a non-main selection, the chosen entry is then
        // set to isVisible false.
        instances.value?.forEach {
            it.get()?.isVisible = true
        }
        if (isMain) return
        instances.value?.getOrNull(index)?.get()?.isVisible = false
    }
}
