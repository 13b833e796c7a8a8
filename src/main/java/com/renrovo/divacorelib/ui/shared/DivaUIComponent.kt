/*
 * Shows or hides a ConstraintLayout according to transitions of a feature's AvailabilityState, and
 * tells registered VisibilityListener objects about each real change. The last two states are kept
 * as a (previous, current) pair; every new state shifts the pair, and collapse decides from it.
 */
package com.renrovo.divacorelib.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.status.AvailabilityState
import com.renrovo.divacorelib.domain.featuremanager.FeatureBase

open class DivaUIComponent(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr), Expandable {
    /**
     * first is the previous state and second is the current one.
     */
    private var featureStatePair = Pair(AvailabilityState.DISABLED, AvailabilityState.DISABLED)
    private val listeners: MutableList<VisibilityListener> = ArrayList()

    /**
     * Starts hidden; this block runs after listeners is initialised, which matters because hide()
     * iterates it.
     */
    init {
        hide()
    }

    private fun hide() {
        if(isGone) return
        Log.d("DivaUIComponent","Hide()")
        isVisible = false
        listeners.forEach { it.hidden() }
    }

    private fun show() {
        if(isVisible) return
        Log.d("DivaUIComponent","Show()")
        isVisible = true
        listeners.forEach { it.shown() }
    }

    /**
     * Only notifies listeners with interacted; visibility is unchanged.
     */
    override fun expand() {
        listeners.forEach { it.interacted() }
    }

    fun clearListeners() {
        listeners.clear()
    }

    // Re-applies the visibility the feature's current state asks for (the skip-interval module after a layout change).
    fun updateVisibility() {
        if (featureStatePair.second.isActive) show() else hide()
    }

    override fun collapse() {
        // Visibility changes only on a switch between inactive and active; when both states have
        // the same isActive value, nothing happens.
        if(!featureStatePair.first.isActive && (featureStatePair.second.isActive)) {
            show()
        } else if(featureStatePair.first.isActive && !featureStatePair.second.isActive) {
            hide()
        }
    }

    fun receiveFeature(feature: FeatureBase) {
        feature.stateFlow.collect {
            Log.d("DivaUIComponent","New State: $it")
            // Shifts the pair: from (P, C) with new state N it becomes (C, N), and the setter runs
            // collapse.
            featureState = featureState.second.let { currentState ->
                Pair(currentState, it)
            }
            collapse()
        }
    }

    fun addListener(listener: VisibilityListener) {
        listeners.add(listener)
    }

    var featureState: Pair<AvailabilityState, AvailabilityState>
        get() { return featureStatePair }
        set(value) {
            featureStatePair = value
            collapse()
        }


}
