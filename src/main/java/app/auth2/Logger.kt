package app.auth2

import io.reactivex.Flowable

/**
 * The Room DAO of the notifications table: one row per topic type, its id the type name.
 */
interface Logger {
    fun getAll(): Flowable<List<IdentifiedFlag>>

    fun update(flag: IdentifiedFlag)
}
