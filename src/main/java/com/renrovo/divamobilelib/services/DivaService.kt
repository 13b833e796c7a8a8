/*
 * Services inherit CompositeDisposable; create runs the factory only for a non-null glueObject,
 * and otherwise returns null without calling it.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divamobilelib.utils.CompositeDisposable

open class DivaService : CompositeDisposable() {
    companion object {
        fun <T> create(glueObject: Any?, instance: () -> T): T? {
            if (glueObject != null) {
                return instance()
            }
            return null
        }
    }
}
