package uiutils

import androidx.lifecycle.Observer

/** A Kotlin function as a LiveData observer (kind 0: MainClubActivity's force-update dialog). */
class ObserverAdapter<T>(private val kind: Int, private val block: (T?) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        block(value)
    }
}
