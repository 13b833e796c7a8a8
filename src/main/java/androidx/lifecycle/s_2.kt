package androidx.lifecycle

/** MutableLiveData under its minified name; each minified member hands to the real one. */
open class s_2<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun d(): T? = value
    fun e(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
    fun f(observer: Observer<in T>) = observeForever(observer)
    fun i(value: T?) = postValue(value)
    fun j(observer: Observer<in T>) = removeObserver(observer)
    fun k(value: T?) = setValue(value)
}
