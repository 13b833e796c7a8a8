/*
 * Carries a service locator down a view tree and ties subscriptions to the lifetime of the layout.
 * attachModulesProvider stores the locator and hands it to each nested ModularConstraintLayout,
 * which repeats this for its own subtree, before calling the onModulesProviderSet hook. dispose2
 * walks the tree the same way to tear down nested layouts first, then releases its own
 * disposables, closes visibilityChanged and drops the locator. setVisibility republishes every
 * visibility change on visibilityChanged.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.utils.ServiceLocator

/** Class which is extended by constraint layouts using modules */
abstract class ModularConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Set by attachModulesProvider and reset to null by dispose2.
     */
    var modulesProvider: ServiceLocator? = null
    var contesto: Context? = null
    var attributes: AttributeSet? = null

    /**
     * Receives the View.VISIBLE, INVISIBLE or GONE value passed to setVisibility, and is disposed
     * by dispose2.
     */
    var visibilityChanged = EventStream<Int>()
    /**
     * Nulls are allowed because clearDisposables skips them, and each add builds a new list
     * instead of mutating this one.
     */
    var disposables: List<Disposable?> = listOf()

    init
    {
     // This runs from the base constructor before contesto is assigned, so an override sees
     // contesto as null and its subclass's own properties as not yet initialised.
     onAttachContext(context)
     contesto = context
     attributes = attrs

    }

    /**
     * Each branch stops at the first ModularConstraintLayout, because that layout's dispose2 walks
     * its own children.
     */
    private fun disposeChildren(view: ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            when (child) {
                is ModularConstraintLayout -> child.dispose2()
                is ViewGroup -> disposeChildren(child)
            }
        }
    }

    /**
     * Uses the same stop rule as disposeChildren: a nested modular layout propagates to its own
     * subtree.
     */
    private fun propagateModulesProvider(view: ViewGroup, mp: ServiceLocator) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            when (child) {
                is ModularConstraintLayout -> child.attachModulesProvider(mp)
                is ViewGroup -> propagateModulesProvider(child, mp)
            }
        }
    }

    fun addDisposable(other: Disposable?) {
        // Duplicates are kept, so a disposable added twice is disposed twice.
        disposables = disposables + other
    }

    /**
     * Overrides must call super so that the list is still emptied.
     */
    open fun clearDisposables() {
        disposables.forEach {
            it?.dispose()
        }
        disposables = listOf()
    }

    open fun onAttachContext(context: Context) { }

    /**
     * Nested layouts are disposed before this one's own subscriptions, the stream and the locator.
     */
    fun dispose2() {
        disposeChildren(this)
        clearDisposables()
        visibilityChanged.dispose()
        modulesProvider = null
    }

    open fun onModulesProviderSet(modulesProvider: ServiceLocator) {}

    // The names the fragment and the views call these by; subclasses extend them.
    open fun initialize(modulesProvider: ServiceLocator) = attachModulesProvider(modulesProvider)
    open fun destroy() = dispose2()
    open fun dispose() = dispose2()
    /**
     * Children get the locator before the hook runs, so onModulesProviderSet can rely on
     * descendants already having it.
     */
    fun attachModulesProvider(mp: ServiceLocator) {
        modulesProvider = mp
        propagateModulesProvider(this, mp)
        onModulesProviderSet(mp)
    }

    /**
     * Reads the string at the given position of styleAttributes from the construction-time XML
     * attributes. It returns null if there is no context, if the attribute is absent or if reading
     * throws, and the typed array is recycled in every case.
     */
    fun readStyledString(styleAttributes:IntArray,index:Int):String?{
        val attrs = contesto?.obtainStyledAttributes(attributes,
            styleAttributes, 0, 0)
        return try{
            return attrs?.getString(index)
        }
        catch (e:Throwable)
        {
            null
        }
        finally {
            attrs?.recycle()
        }

        }


    override fun setVisibility(visibility: Int)
    {
        // The base call runs first, so subscribers see the view already in its new state.
        super.setVisibility(visibility)
        visibilityChanged.setValue(visibility)
    }


}
