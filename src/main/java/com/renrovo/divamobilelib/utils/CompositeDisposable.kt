/*
 * Disposes every held child when it is itself disposed, then empties the list, so a second
 * dispose, including the one from finalize, disposes no child twice.
 */
package com.renrovo.divamobilelib.utils

import com.renrovo.divamobilelib.events.Disposable

/**
 * Base class for any object wishing to hold Disposable objects
 */
open class CompositeDisposable : Disposable {
    var disposables: MutableList<Disposable> = mutableListOf()
    fun addDisposable(disposable:Disposable?) {
        disposable?.let { disposables.add(element = it) }
    }

    override fun dispose() {
        disposables.forEach {
            it.dispose()
        }
        disposables.clear()
    }

    fun finalize(){
        dispose()
    }
}
