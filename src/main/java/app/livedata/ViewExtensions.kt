/*
 * Extension functions that wire views to window insets, swipe-refresh styling, paging, sponsor
 * images and the profile icon. Both inset helpers go through addInsetsPadding, which captures the
 * view's padding once and passes that base to the listener on every insets pass. If the view is
 * not attached yet, the first pass is requested on attach through the one-shot attach listener.
 */
package app.livedata

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import account2.SessionInfo
import app.sections.state.BindingRefreshContainer
import app.sections.state.RefreshErrorView
import app.ui.dpToPx
import app.ui.dpToPxInt
import app.ui.refresh.RefreshContent
import app.config2.SponsorEntity
import com.bumptech.glide.Glide
import com.galvimex.components.views2.base.container.ContainerView
import com.galvimex.coreui.views.ScrolledErrorView
import com.jalleria.R

/**
 * Insets are passed on unchanged, so children still see the bottom inset.
 */
fun View.addBottomInsetsPadding() {
    addInsetsPadding(BottomInsetsPaddingListener(this, consumeInsets = false))
}

fun View.addTopInsetsPadding() {
    addInsetsPadding(TopInsetsPaddingListener(this, consumeInsets = false))
}

/**
 * The listener replaces any listener already set on this view, so only the last helper called
 * takes effect.
 */
fun View.addInsetsPadding(applyInsets: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
    // Captured before any inset is applied, so later passes always start from the original
    // padding.
    val initialPadding = Rect(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(
        this,
        { v, insets -> applyInsets(v, insets, initialPadding) }
    )
    // A request on a detached view would not reach the listener, so the request waits until the
    // view attaches.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(ApplyInsetsOnAttachListener())
    }
}

fun SwipeRefreshLayout.applyRefreshColors() {
    // The value dpToPxInt returns for the refresh colour resource is repeated three times to fill
    // the colour scheme.
    setColorSchemeColors(*context.dpToPxInt(R.color.refresh_indicator).let { colors ->
        List(3) { colors }.toIntArray()
    })
    setProgressBackgroundColorSchemeColor(context.dpToPxInt(android.R.color.transparent))
}

/**
 * Calls onLoadMore on every scroll event while the end is near, so the callback must tolerate
 * being called repeatedly.
 */
fun RecyclerView.addLoadMoreListener(onLoadMore: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            recyclerView.adapter?.let { adapter ->
                val itemCount = adapter.itemCount
                // Stays -1 when the layout manager is neither type, so the check passes whenever
                // there are fewer than 9 items.
                var lastVisibleItem = -1
                when (val lm = recyclerView.layoutManager) {
                    is LinearLayoutManager -> {
                        lastVisibleItem = lm.findLastVisibleItemPosition()
                    }
                    is GridLayoutManager -> {
                        lastVisibleItem = lm.findLastVisibleItemPosition()
                    }
                }
                // With 50 items, a last visible position of 40 gives 50, which is not greater than
                // 50, while position 41 gives 51 and triggers a load.
                if (lastVisibleItem + 10 > itemCount) {
                    onLoadMore()
                }
            }
        }
    })
}

/**
 * Hides the view when sponsor is null; otherwise loads the image, sets the description and applies
 * the optional tint.
 */
fun ImageView.bindItemImage(sponsor: SponsorEntity?, onClick: ((String) -> Unit)?) {
    visibility = if (sponsor != null) View.VISIBLE else View.GONE

    sponsor?.let { data ->
        val request = Glide.with(this)
            .load(data.imageUrl)
        request.into(this)
        // The click callback receives the image URL.
        if (onClick != null) {
            setOnClickListener {
                onClick.invoke(data.imageUrl)
            }
        }

        contentDescription = data.contentDescription

        // A null hexColor or one that Color.parseColor rejects leaves the image untinted.
        var color: Int? = null
        try {
            color = data.hexColor?.let { Color.parseColor(it) }
        } catch (e: Exception) {
            // an invalid color leaves the image untinted
        }
        if (color != null) {
            this.setColorFilter(color)
        }
    }
}

/**
 * The observer is bound to the lifecycle owner, so updates stop once that owner is destroyed.
 */
fun ImageView.observeProfileIcon(profileRepository: SessionInfo, lifecycleOwner: LifecycleOwner) {
    profileRepository.scheduler.observe(lifecycleOwner, ProfileIconObserver(this, profileRepository))
}

fun SwipeRefreshLayout.startRefreshAnimation(verticalMargin: Int) {
    // The end offset is the margin plus dpToPx(context, 6) cut down to an Int, so if that returns
    // 12.0 for a margin of 100, the end is 112.
    val end = verticalMargin + dpToPx(context, 6).toInt()
    // custom progress spinner offset from verticalMargin to end, then reset the spinner
    setProgressViewOffset(true, verticalMargin, end)
}

/**
 * The cast throws if the item animator is null or is not a SimpleItemAnimator.
 */
fun RecyclerView.disableChangeAnimations() {
    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
}

/**
 * Applies the spinner offset to each refresh layout that the error and content views expose, and
 * does nothing for view types not listed here.
 */
fun ContainerView.showErrorRefreshIndicators(verticalMargin: Int) {
    (errorView as? ScrolledErrorView)?.refreshLayout?.startRefreshAnimation(verticalMargin)
    (errorView as? RefreshErrorView)?.refreshLayout?.startRefreshAnimation(verticalMargin)

    (contentView as? RefreshContent)?.contentRefreshLayout?.startRefreshAnimation(verticalMargin)
    (contentView as? BindingRefreshContainer<*>)?.contentRefreshLayout?.startRefreshAnimation(verticalMargin)
}
