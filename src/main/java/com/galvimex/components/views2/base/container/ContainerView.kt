/*
 * Switches a ViewAnimator between a loader, a content and an error child, each found by its type
 * among the children inflated from the styled attributes. Setting scene picks the matching child
 * and hands it to showView, which hides the current child, moves displayedChild and then shows the
 * new one. Refresh state and the refresh listener go to both the content and the error child. Both
 * of those children must exist before either call, or the type lookup throws.
 */
package com.galvimex.components.views2.base.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator
import containerchild.ContainerChild
import containerhost.ContainerHost
import containerhost.ContainerStateChangeListener
import contentstate.ContentStateHost
import errorstate.ContentStateView
import loaderstate.LoaderView
import app.home.base.ContentScreenState
import com.jalleria.R

open class ContainerView(context: Context, attrs: AttributeSet) : ViewAnimator(context, attrs), ContainerHost {

    /**
     * Reads always return null and any assigned listener is dropped.
     */
    override var containerStateChangeListener: ContainerStateChangeListener?
        get() = null
        set(value) {}

    init {
        // Styleable indices absent from the XML come back as -1 and are skipped. Each inflated
        // layout is attached to this view, so the order of the keys fixes the child indices.
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ContainerView,
            0,
            0
        )
        // Inflate every child layout referenced by the attributes, in this order
        listOf(
            2,
            1,
            0
        ).forEach { key ->
            array.getResourceId(key, -1).takeIf { it != -1 }?.let { layoutRes ->
                inflate(context, layoutRes, this)
            }
        }
        array.recycle()
    }

    override val contentView: ContentStateHost
        get() = getChildByType()

    override val errorView: ContentStateView
        get() = getChildByType()

    /**
     * Scans the children in index order and returns the first that is a T. If several children
     * match, the later ones are never reached; if none match, it throws IllegalArgumentException.
     */
    public inline fun <reified T> getChildByType() = (0 until childCount)
        .map(::getChildAt)
        .filterIsInstance<T>()
        .firstOrNull() ?: throw IllegalArgumentException("No child of type=${T::class.java}")

    open val loaderView: LoaderView
        get() = getChildByType()

    /**
     * onHide reaches the current child even when that child is the one being shown again, and
     * onShow always follows. The callback runs only when the displayed index actually changes.
     */
    internal fun showView(viewToDisplay: ContainerChild, callBack: () -> Unit) {
        (getChildAt(displayedChild) as? ContainerChild)?.onHide()
        val indexOfChild = indexOfChild(viewToDisplay as View)
        if (displayedChild != indexOfChild) {
            displayedChild = indexOfChild
            callBack.invoke()
        }
        viewToDisplay.onShow()
    }

    /** The child shown: the loader, the content or the error view. */
    var scene: ContentScreenState.Scene = ContentScreenState.Scene.CONTENT
        set(value) {
            field = value
            val child = when (value) {
                ContentScreenState.Scene.LOADING -> loaderView
                ContentScreenState.Scene.CONTENT -> contentView
                ContentScreenState.Scene.ERROR -> errorView
            }
            showView(child) {}
        }

    fun setRefreshing(refreshing: Boolean) {
        contentView.setContentRefreshing(refreshing)
        errorView.setErrorRefreshing(refreshing)
    }

    override fun setRefreshListener(refreshListener: () -> Unit) {
        errorView.refreshListener = refreshListener
        contentView.refreshListener = refreshListener
    }

    /**
     * Children added without layout params fill this view on both axes.
     */
    final override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(
            child,
            index,
            params ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
