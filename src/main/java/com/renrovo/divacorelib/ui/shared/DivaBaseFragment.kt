/*
 * Hosts MultiviewSession fragments as children inside a list of FrameLayout containers and
 * arranges those containers on a ConstraintLayout. Every child fragment is tagged with its
 * container's id as a string. That tag is how updateSelection, evaluateDivaInstancesVisibility and
 * the free-container search find which session sits where. evaluateDivaInstancesVisibility removes
 * child fragments whose session is no longer referenced, then adds unattached sessions to empty
 * containers. applyLayout rebuilds the constraints for a single container or a grid of four and
 * refreshes the selection.
 */
package com.renrovo.divacorelib.ui.shared

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.renrovo.divacorelib.domain.multiview.MultiviewSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.UUID

abstract class DivaBaseFragment : Fragment() {

    /**
     * Supplied by subclasses and empty by default; applyLayout calls first() on it, which throws
     * NoSuchElementException on an empty list. Index 0 is the primary container: it is placed
     * top-left or full-size, and evaluateDivaInstancesVisibility never empties it.
     */
    open val containers: List<FrameLayout> = mutableListOf()

    /**
     * True only for a MultiviewSession whose sessionId equals uuid; a null fragment or one of
     * another type gives false.
     */
    private fun matchesInstance(fragment: Fragment?, uuid: UUID?): Boolean {
        return fragment is MultiviewSession && fragment.sessionId == uuid
    }

    /**
     * Each container is selected exactly when the child fragment tagged with its id matches uuid,
     * and every other container is deselected; an empty container is always deselected.
     */
    fun updateSelection(uuid: UUID?) {
        containers.forEach { container ->
            container.isSelected = container.id.toString()
                .let { tag ->
                    childFragmentManager.findFragmentByTag(tag)
                }
                .let { matchesInstance(it, uuid) }
        }
    }

    /**
     * View models built through this fragment's default factory receive an empty CreationExtras
     * instead of the fragment's default extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Implemented by subclasses; called with no argument, videoId is null.
     */
    abstract fun requestVideoMetaDataUpdate(videoId: String? = null)

    /**
     * A layoutCount above 1 selects the four-cell grid, and any other value, 0 included, makes the
     * first container fill root. Only the grid branch refreshes selection from persistedUUID.
     */
    fun applyLayout(
        root: ConstraintLayout,
        layoutCount: Int,
        persistedUUID: UUID?
    ) {
        val firstContainer = containers.first()
        val constraintSet = ConstraintSet()
        // Cloning keeps root's current constraints, so only the anchors cleared and reconnected
        // below change when applyTo runs.
        constraintSet.clone(root)

        // Cells are picked by preferring visible containers, then any unused one, then a fixed
        // index, so the grid needs at least four containers with distinct ids or the index
        // fallback throws. Example: for containers A, B, C, D with A first, B hidden and C and D
        // visible, topRight is C, bottomRight is D, and fourth is B through the second fallback.
        if (layoutCount > 1) {
            // Layout: first container at the top left, the others arranged in a grid around it
            val topRightContainer = containers
                .firstOrNull { it.id != firstContainer.id && it.isVisible }
                ?: containers[1]
            val bottomRightContainer = containers
                .firstOrNull { it.id != firstContainer.id && it.id != topRightContainer.id && it.isVisible }
                ?: containers.firstOrNull { it.id != topRightContainer.id && it.id != firstContainer.id }
                ?: containers[2]
            val fourthContainer = containers
                .firstOrNull {
                    it.id != firstContainer.id &&
                            it.id != topRightContainer.id &&
                            it.id != bottomRightContainer.id &&
                            it.isVisible
                } ?: containers.firstOrNull {
                it.id != topRightContainer.id &&
                        it.id != bottomRightContainer.id &&
                        it.id != firstContainer.id
            } ?: containers[3]

            // First container
            constraintSet.apply {
                // clear existing anchors
                clear(firstContainer.id, TOP)
                clear(firstContainer.id, BOTTOM)
                clear(firstContainer.id, START)
                clear(firstContainer.id, END)

                // Top and start go to the parent while end and bottom go to the top-right and
                // bottom-right cells, placing it top-left; its end link and the top-right cell's
                // start link point at each other and form a horizontal chain.
                connect(firstContainer.id, TOP, ConstraintSet.PARENT_ID, TOP, 0)
                connect(firstContainer.id, START, ConstraintSet.PARENT_ID, START, 0)
                connect(firstContainer.id, END, topRightContainer.id, START, 0)
                connect(firstContainer.id, BOTTOM, bottomRightContainer.id, TOP, 0)
                // set dimension ratio
                setDimensionRatio(firstContainer.id, "H,16:9")
            }

            // top right container
            constraintSet.apply {
                // clear existing anchors
                clear(topRightContainer.id, TOP)
                clear(topRightContainer.id, BOTTOM)
                clear(topRightContainer.id, START)
                clear(topRightContainer.id, END)

                // Mirrors the first cell's end link, completing the top row.
                connect(topRightContainer.id, START, firstContainer.id, END, 0)
                connect(topRightContainer.id, END, ConstraintSet.PARENT_ID, END, 0)
                connect(topRightContainer.id, TOP, ConstraintSet.PARENT_ID, TOP, 0)
                // set dimension ratio
                setDimensionRatio(topRightContainer.id, "H,16:9")
                // anchor to the bottom right container if there are more than 2, otherwise anchor to parent
                if (layoutCount == 2) {
                    // With exactly two sessions this cell reaches down to the parent bottom
                    // instead of sitting above the bottom-right cell.
                    connect(
                        topRightContainer.id,
                        BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        0
                    )
                } else {
                    connect(topRightContainer.id, BOTTOM, bottomRightContainer.id, TOP, 0)
                }
            }

            // bottom right container
            constraintSet.apply {
                // clear existing anchors
                clear(bottomRightContainer.id, TOP)
                clear(bottomRightContainer.id, BOTTOM)
                clear(bottomRightContainer.id, START)
                clear(bottomRightContainer.id, END)

                // Sits under the first cell at the left edge, and its end links to the fourth
                // cell, whose start links back, forming the bottom row.
                connect(bottomRightContainer.id, TOP, firstContainer.id, BOTTOM, 0)
                connect(bottomRightContainer.id, START, ConstraintSet.PARENT_ID, START, 0)
                connect(bottomRightContainer.id, END, fourthContainer.id, START, 0)
                connect(bottomRightContainer.id, BOTTOM, ConstraintSet.PARENT_ID, BOTTOM, 0)
                // set dimension ratio
                setDimensionRatio(bottomRightContainer.id, "H,16:9")
            }

            // fourth container
            constraintSet.apply {
                // clear existing anchors
                clear(fourthContainer.id, TOP)
                clear(fourthContainer.id, BOTTOM)
                clear(fourthContainer.id, START)
                clear(fourthContainer.id, END)

                // Hangs below the top-right cell and to the right of the bottom-right one, closing
                // the 2x2 grid; like the other cells, its "H,16:9" ratio makes height follow
                // width.
                connect(fourthContainer.id, TOP, topRightContainer.id, BOTTOM, 0)
                connect(fourthContainer.id, START, bottomRightContainer.id, END, 0)
                connect(fourthContainer.id, END, ConstraintSet.PARENT_ID, END, 0)
                connect(fourthContainer.id, BOTTOM, ConstraintSet.PARENT_ID, BOTTOM, 0)
                // set dimension ratio

                setDimensionRatio(fourthContainer.id, "H,16:9")
            }

            // get the desired layout params for each container, to apply them later
            val secondContainerLayoutParams =
                topRightContainer.layoutParams as ConstraintLayout.LayoutParams
            val thirdContainerLayoutParams =
                bottomRightContainer.layoutParams as ConstraintLayout.LayoutParams
            val fourthContainerLayoutParams =
                fourthContainer.layoutParams as ConstraintLayout.LayoutParams

            // WEIGHTS LAYOUT PARAMS
            secondContainerLayoutParams.apply {
                // Weights are written straight onto each view's layout params rather than into
                // constraintSet, and they only matter for views in a chain; the first container
                // gets no weight here.
                horizontalWeight = 1.0f
                verticalWeight = 1.0f
            }
            thirdContainerLayoutParams.apply {
                horizontalWeight = 0.5f
                verticalWeight = 0.5f
            }
            fourthContainerLayoutParams.apply {
                horizontalWeight = 0.5f
                verticalWeight = 1.0f
            }
            topRightContainer.layoutParams = secondContainerLayoutParams
            bottomRightContainer.layoutParams = thirdContainerLayoutParams
            fourthContainer.layoutParams = fourthContainerLayoutParams
            // Selection is refreshed before applyTo, from the child fragments present at this
            // moment.
            updateSelection(persistedUUID)
        } else {
            // Layout: first container filling the parent
            constraintSet.apply {
                clear(firstContainer.id, TOP)
                clear(firstContainer.id, BOTTOM)
                clear(firstContainer.id, START)
                clear(firstContainer.id, END)

                // All four edges go to the parent and the ratio is cleared, so the first container
                // takes the whole root; the other containers keep whatever constraints they
                // already had.
                connect(firstContainer.id, TOP, ConstraintSet.PARENT_ID, TOP, 0)
                connect(firstContainer.id, START, ConstraintSet.PARENT_ID, START, 0)
                connect(firstContainer.id, END, ConstraintSet.PARENT_ID, END, 0)
                connect(firstContainer.id, BOTTOM, ConstraintSet.PARENT_ID, BOTTOM, 0)
                // clear the dimension ratio
                setDimensionRatio(firstContainer.id, null)
            }
        }
        // ApplyTo should be called at the end
        constraintSet.applyTo(root)
    }

    /**
     * Reconciles child fragments with divaInstances in two passes. Pass one looks at every
     * container except index 0 and removes a hosted fragment whose sessionId matches no live
     * reference, then hides that container; a cleared WeakReference never matches, so its session
     * is dropped too. Pass two adds each live instance that is not yet added. Every hosted
     * fragment must implement MultiviewSession, or the cast throws ClassCastException.
     */
    fun evaluateDivaInstancesVisibility(
        root: View,
        divaInstances: List<WeakReference<MultiviewSession>>
    ) {

        containers
            .forEachIndexed { index, frameLayout ->

                if (index != 0) {
                    val correspondingFragment =
                        childFragmentManager.findFragmentByTag(frameLayout.id.toString())

                    // We need to hide all the instances that aren't present in divaInstances
                    if (correspondingFragment != null) {
                        val divaInstancesValues = ArrayList<WeakReference<MultiviewSession>>()
                        divaInstances.forEach { divaInstance ->
                            if (divaInstance.get()?.sessionId == (correspondingFragment as MultiviewSession).sessionId) {
                                divaInstancesValues.add(divaInstance)
                            }
                        }
                        // Remove the fragment and hide its container
                        if (divaInstancesValues.isEmpty()) {
                            childFragmentManager.beginTransaction()
                                .remove(correspondingFragment)
                                .commit()
                            // Runs the removal now, so the free-container search below already
                            // sees this container as empty.
                            childFragmentManager.executePendingTransactions()
                            frameLayout.isVisible = false
                        }
                    }
                }
            }

        divaInstances.forEach { divaInstanceRef ->
            val divaInstance = divaInstanceRef.get()
            if (divaInstance != null) {
                if (!(divaInstance as Fragment).isAdded) {
                    // Each add runs later in its own coroutine on the main thread, after the
                    // removal pass has finished; if the fragment's lifecycle is destroyed first,
                    // the coroutine is cancelled and nothing is added.
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The first container with no tagged fragment wins, index 0 included; when
                        // all are occupied the instance is skipped silently.
                        val freeContainer = containers
                            .firstOrNull { container ->
                                childFragmentManager.findFragmentByTag(container.id.toString()) == null
                            }
                        if (freeContainer != null) {
                            childFragmentManager.beginTransaction()
                                .add(
                                    freeContainer.id,
                                    divaInstance as Fragment,
                                    freeContainer.id.toString()
                                )
                                .commit()
                            // Committing synchronously marks this container as taken, so the next
                            // queued coroutine's search sees it occupied.
                            childFragmentManager.executePendingTransactions()
                            val frameLayout =
                                root.findViewById<View>(freeContainer.id)
                            // The view is looked up under root by id, so a null result leaves
                            // visibility unchanged.
                            frameLayout?.isVisible = true
                        }


                    }
                }
            }
        }
    }

}
