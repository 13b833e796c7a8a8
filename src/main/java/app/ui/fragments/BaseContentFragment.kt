/*
 * Shows one screen's data inside a ContainerView found in the binding's layout, fed by the data
 * view model's state. In onViewCreated the subclass's content view is added to the container. Then
 * the refresh flag, scene, content data and error streams are each observed for the view's
 * lifetime. The container's pull-to-refresh calls back into the view model.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import app.home.base.ErrorMessage
import com.jalleria.R
import errorstate.ContentStateView as IErrorMessageView
import com.galvimex.components.views2.base.container.ContainerView
import contentstate.ContentStateHost
import androidx.viewbinding.ViewBinding

abstract class BaseContentFragment<DATA, ViewBindingType : ViewBinding> :
        BaseDataFragment<DATA, ViewBindingType>() {

    /**
     * Throws while no view exists, or when the layout has no view with id containerView; the
     * lookup runs again on every read.
     */
    val containerView: ContainerView
        get() = viewBinding!!.root.findViewById<ContainerView>(R.id.containerView)!!

    val contentView: ContentStateHost?
        get() = containerView.contentView

    /**
     * The cast fails if the container's error view is not a ContentStateView.
     */
    val errorMessageView: IErrorMessageView
        get() = containerView.errorView as IErrorMessageView

    open fun showErrorMessage(errorMessage: ErrorMessage) {
        errorMessageView.setErrorMessage(errorMessage)
    }

    abstract fun createContentView(context: Context): ContentStateHost?

    /**
     * [showData] - for propagating data to the visible views.
     *
     * @param data - source for filling ui views
     */
    abstract fun showData(data: DATA)


    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = createContentView(view.context)
        if (contentView != null) {
            // Added before any observer is attached, so the content is already in the container by
            // the time showData is called.
            containerView.addView(contentView as View)
        }
        val state = dataViewModel.getState()
        state.swipeRefreshIsRefreshing.observe(viewLifecycleOwner, containerView::setRefreshing)
        state.scene.observe(viewLifecycleOwner) { scene ->
            containerView.scene = scene
        }
        // A refresh clears the content (null, observeWithTag) before its new data: a screen whose data takes no null keeps
        // what it shows until then
        state.contentData.observe(viewLifecycleOwner) { data -> if (data != null) showData(data) }
        containerView.setRefreshListener { dataViewModel.refresh() }
        state.errorContent.observe(viewLifecycleOwner, ::showErrorMessage)
    }

    companion object {
        const val DEFAULT_FLAGS2 = 0
    }
}
