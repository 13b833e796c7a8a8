/*
 * A clickable text label whose click calls expand(), and which recomputes its bottom margin from
 * the timeline height when it collapses. The label and the height are set through JVM-named
 * setters, and collapse applies the new margin before calling the base collapse.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintSet
import com.renrovo.divacorelib.ui.shared.DivaUIComponent
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.databinding.CompatTextBinding
import com.renrovo.divamobilelib.ui.ControlMultistreamView.MultistreamScreenListener

class SkipIntervalButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : DivaUIComponent(context, attrs, defStyle), MultistreamScreenListener {

    /**
     * Inflating with this as the parent attaches the layout to this view.
     */
    val binding = CompatTextBinding.inflate(LayoutInflater.from(context), this)
    init {
        binding.contentLayout.setOnClickListener { expand() }
    }

    /**
     * A value of 0 means there is no timeline, and the margin then stays at 32.
     */
    var timelineHeight = 0
    // The label and the timeline's height in the setter form the skip-interval module calls.
    @JvmName("timelineHeightSet") fun setTimelineHeight(value: Int) { timelineHeight = value }
    @JvmName("textSet") fun setText(value: String) { text = value }

    var text: String = ""
        set(value) {
            // The view is updated before the backing field is stored.
            binding.textView.text = value
            field = value
        }

    override fun onMultistreamOnScreen(value: Boolean) {
        // Calls the interface's implementation explicitly rather than the DivaUIComponent one.
        super<MultistreamScreenListener>.onMultistreamOnScreen(value)
    }

    override fun onAnimationStarted(value: Boolean) {
        super<MultistreamScreenListener>.onAnimationStarted(value)
    }


    private fun updateTimelineMargin()
    {
        // Running transitions in this view are ended first, so the new constraints are not applied
        // in the middle of an animation.
        TransitionManager.endTransitions(this)
        val newConstraints = ConstraintSet()
        newConstraints.clone(this)
        // Bottom margin grows with the timeline height, capped by the dimension resource
        val timelineMargin = if (timelineHeight != 0) {
            // For example, with a maximum of 40 px, a height of 50 gives 32 + 40 = 72, a height of
            // 20 gives 52, and the 32 is added as raw pixels.
            val defaultMargin = resources.getDimensionPixelSize(DivaResourceIds.DimenGroup.maxTimelineMargin)
            val currentTimelineMargin = if (timelineHeight > defaultMargin) defaultMargin else timelineHeight
            (32 + currentTimelineMargin)
        } else 32

        newConstraints.connect(binding.contentLayout.id, ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, timelineMargin)
        newConstraints.applyTo(this)
    }

    override fun collapse() {
        // The margin is updated before the base collapse runs.
        updateTimelineMargin()
        super.collapse()

    }
}
