/*
 * Shows a news item's header image, date and title together with loading and error states, and
 * lets the user drag or fling the view's content within fixed bounds. Touches go through
 * onTouchEvent to the gesture detector only while scrollEnabled is true. onScroll moves the view
 * directly, while onFling starts the OverScroller, which computeScroll then advances frame by
 * frame. onScrollChanged keeps scrollOffsetX and scrollOffsetY in step with the real scroll
 * position. onSizeChanged sets the bounds that both paths respect.
 */
package com.jalleria.news.deatils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.OverScroller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import extensions.applyInsetsPadding
import app.livedata.isLargeScreen
import app.lansavia.BindingAdapters
import com.jalleria.R
import app.databinding2.LoadingItemBinding
import app.news.NewsDetailsUi
import app.home.base.ConnectionErrorMessage
import app.home.base.ContentScreenState
import app.home.base.ErrorMessage
import app.home.base.ErrorMessage2
import app.ui.dpToPx
import org.koin.core.context.GlobalContext
import translation.model.Vocabulary

class NewsDetailsHeaderContainer(
        context: Context, attrs: AttributeSet?, defStyle: Int
) : ConstraintLayout(context, attrs, defStyle), GestureDetector.OnGestureListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Assigning null stores it but leaves the previously bound texts and image on screen.
     */
    var news: NewsDetailsUi? = null
        set(value) {
            field = value
            value ?: return

            // For example, on a large screen the "{formatInstructions}" placeholder in the URL
            // becomes "t_header_wide_desktop_2x".
            val translation = if (context.isLargeScreen()) "t_header_wide_desktop_2x" else "t_portrait_mobile"
            val sourceImage: String = value.imageUrl.orEmpty().replace("{formatInstructions}", translation)

            binding.titleView.text = value.formattedDate
            binding.captionView.text = value.title
            // orEmpty makes a null imageUrl count as blank, so no load is attempted and the image
            // height is set to 300dp instead.
            if (sourceImage.isBlank()) {
                binding.image.apply {
                    val layoutParams = this.layoutParams
                    layoutParams?.apply {
                        height = context.dpToPx(300).toInt()
                        binding.image.layoutParams = layoutParams
                    }
                }
            } else {
                BindingAdapters.loadImage(binding.image, sourceImage)
            }
        }
    /**
     * Only sets the text. Whether the error view is visible is decided by scene, and any message
     * type other than the two handled clears the text.
     */
    var errorMessage: ErrorMessage? = null
        set(value) {
            field = value
            binding.errorView.text = when (value) {
                is ConnectionErrorMessage -> GlobalContext.get().get<Vocabulary>().translate("jcom_noInternetConnection").text
                is ErrorMessage2 -> value.message
                else -> ""
            }
        }
    /**
     * The LOADING initializer is written straight to the backing field without running this
     * setter, so the views stay as the layout inflated them until scene is first assigned.
     */
    var scene: ContentScreenState.Scene = ContentScreenState.Scene.LOADING
        set(value) {
            field = value
            when (value) {
                ContentScreenState.Scene.LOADING -> {
                    binding.progressBar.show()
                    binding.errorView.isVisible = false
                }
                ContentScreenState.Scene.ERROR -> {
                    binding.progressBar.hide()
                    binding.errorView.isVisible = true
                }
                ContentScreenState.Scene.CONTENT -> {
                    binding.progressBar.hide()
                    binding.errorView.isVisible = false
                }
            }
        }
    private val binding: LoadingItemBinding
    private val scroller: OverScroller = OverScroller(context)
    /**
     * Mirrors scrollX and scrollY, updated in onScrollChanged, and serves as the starting point
     * for the bounds checks in onScroll and onFling.
     */
    private var scrollOffsetX: Int = 0
    private var scrollOffsetY: Int = 0
    private var contentWidth: Int = 0
    private var contentHeight: Int = 0
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, this)
    /**
     * Turning scrolling off also stops a fling already in progress, so the content freezes where
     * it is.
     */
    var scrollEnabled: Boolean = true
        set(value) {
            field = value
            if (!scroller.isFinished) {
                scroller.abortAnimation()
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_news_details_header, this)
        binding = LoadingItemBinding.bind(this)
        // The spacer height follows the top system window inset and is reassigned only when it
        // differs, and the insets are returned unconsumed.
        applyInsetsPadding { _, windowInsets, _ ->
            if (binding.spacer.layoutParams == null ||
                    binding.spacer.layoutParams.height != windowInsets.systemWindowInsetTop) {
                binding.spacer.layoutParams = binding.spacer.layoutParams.apply {
                    height = windowInsets.systemWindowInsetTop
                }
            }
            windowInsets
        }
    }

    /**
     * Runs during drawing. While the fling is still active, this moves the view to the scroller's
     * current position.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            if (scrollOffsetX != scrollX || scrollOffsetY != scrollY) {
                scrollOffsetX = scrollX
                scrollOffsetY = scrollY
            }
        }
    }

    /**
     * Returning true keeps the detector receiving the rest of the gesture. Aborting here lets a
     * touch catch a fling in mid-flight.
     */
    override fun onDown(e: MotionEvent): Boolean {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        return true
    }

    override fun onShowPress(e: MotionEvent) {
        // ignore
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * A step is applied only if it lands strictly inside (0, range). For example, with a vertical
     * range of 56 px and an offset of 50, a distance of 10 would reach 60, so the whole step is
     * skipped rather than clamped to 56. Because contentWidth equals width, the horizontal range
     * is empty and the view never scrolls sideways.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (scrollOffsetX + distanceX > 0 && scrollOffsetX + distanceX < (contentWidth - width)) {
            scrollBy(distanceX.toInt(), 0)
        }
        if (scrollOffsetY + distanceY > 0 && scrollOffsetY + distanceY < (contentHeight - height)) {
            scrollBy(0, distanceY.toInt())
        }
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Velocities are negated because content moves opposite to the finger, and the scroller
        // clamps the fling to the same 0-based bounds that onScroll uses.
        scroller.fling(
                scrollOffsetX,
                scrollOffsetY,
                -velocityX.toInt(),
                -velocityY.toInt(),
                0,
                contentWidth - viewWidth,
                0,
                contentHeight - viewHeight
        )
        // This schedules the first computeScroll frame that starts the fling moving.
        ViewCompat.postInvalidateOnAnimation(this)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        // ignore
    }

    /**
     * Called for every scroll change, including scrollBy and scrollTo, so the offsets always match
     * the real scroll position.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        scrollOffsetX = l
        scrollOffsetY = t
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        contentWidth = w
        // The content is taller than the view by exactly the menu_height dimension, which is the
        // whole vertical scroll range.
        contentHeight = h + context.resources.getDimensionPixelSize(R.dimen.menu_height)
        viewWidth = w
        viewHeight = h
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while disabled tells the system this view did not consume the touch.
        return if (scrollEnabled) gestureDetector.onTouchEvent(event) else false
    }
}
