/*
 * Shows a remote or local image that stays transparent while it loads and then fades in or turns
 * opaque, depending on the animate flag. loadUrl records that flag and passes the URL to
 * loadImage, which cancels any earlier request and starts one through HttpUtils. On success the
 * bitmap is handed to the main thread in toBeSet, which sets it, applies any stored size and
 * gravity, and calls back. Because loadedUrl remembers the last image shown, asking for the same
 * URL again skips the request until clear() resets it.
 */
package com.renrovo.divamobilelib.components

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ViewAnimations
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

class CachedImageView : ImageView {
    //region constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    //region overrides
    override fun setBackgroundResource(imageResource: Int) {
        // The view is made transparent at once, while the drawable itself is set later on the main
        // thread.
        setLoading(true)
        BackgroundExecutor.mainHandler.post { super.setBackgroundResource(imageResource) }
        // Resource images always use the fade-in, whatever the last loadUrl asked for.
        animate = true
        updatePlaceholder()
    }

    /**
     * Each bitmap, including the null passed by clear(), is set on the main thread, and the view
     * then fades or turns opaque by the animate flag.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        setLoading(true)
        BackgroundExecutor.mainHandler.post { super.setImageBitmap(bitmap) }
        updatePlaceholder()
    }
    //endregion

    //region publics
    fun setDimension(dimension: Int) {
        // The value is treated as dp for both sides, so 48 gives a 48dp square once converted.
        updateDimensionsPx(dimension, dimension)
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun clear() {
        // Forgetting the URL lets the next loadUrl with the same address fetch it again.
        loadedUrl = null
        setImageBitmap(null)
    }

    fun loadUrl(url: String, showAnimation: Boolean = true, abc: ((IOException?, Response?, Bitmap?) -> Unit)? = null) {
        animate = showAnimation
        loadImage(url, abc)
    }

    /**
     * Despite the Px name, both values go through dpToPx. They reach the layout only in
     * applyLayoutParams, after the next successful load.
     */
    fun updateDimensionsPx(widthPx: Int, heightPx: Int) {
        height = DivaUtils.DimensionUtils.dpToPx(context, heightPx)
        width = DivaUtils.DimensionUtils.dpToPx(context, widthPx)
    }
    //endregion

    //region privates
    private var call: Call? = null
    private var width: Int? = null
    private var height: Int? = null
    private var gravity: Int? = null
    private var loadedUrl: String? = null
    private var animate = true

    private fun loadImage(url: String, abc: ((IOException?, Response?, Bitmap?) -> Unit)? = null) {
        call?.cancel()
        call = null
        try {
            // An empty URL or the URL already shown sends no request and calls no callback; the
            // view just fades in or turns opaque again.
            if (url.isEmpty() || url == loadedUrl) {
                updatePlaceholder()
                return
            }

            setLoading(true)

            call = HttpUtils.loadImage(url) { e, response, bitmap ->
                if (e == null && bitmap != null && bitmap.width > 1 && bitmap.height > 1) {
                    loadedUrl = url
                    BackgroundExecutor.mainHandler.post { toBeSet(bitmap, abc, e, response) }
                } else {
                    abc?.invoke(e, response, bitmap)
                }
            }
        } catch (ex: Exception) {
            // A synchronous failure starting the request is wrapped as an IOException with the
            // same message.
            setLoading(false)
            abc?.invoke(IOException(ex.message), null, null)
        }
    }

    /**
     * This runs on the main thread. setImageBitmap posts once more, so the layout params are
     * applied before the new bitmap is actually set.
     */
    private fun toBeSet(bitmap: Bitmap?, abc: ((IOException?, Response?, Bitmap?) -> Unit)?, e: IOException?, response: Response?) {
        invalidate()
        setImageBitmap(bitmap)
        applyLayoutParams()
        abc?.invoke(e, response, bitmap)
    }

    private fun setLoading(transparent: Boolean = true) {
        ViewAnimations.makeTransparent(this, transparent)
    }

    private fun applyLayoutParams() {
        // Each cast requires the parent to hand out LinearLayout.LayoutParams. Values that were
        // never set leave the current params unchanged.
        gravity?.let { (layoutParams as LinearLayout.LayoutParams).gravity = it }
        width?.let { (layoutParams as LinearLayout.LayoutParams).width = it }
        height?.let { (layoutParams as LinearLayout.LayoutParams).height = it }
    }

    private fun updatePlaceholder() {
        when (animate) {
            // With animation on, the view fades in after a 100 delay; with it off, it is made
            // opaque at once.
            true -> ViewAnimations.AnimationHelpers.fadeInLater(this, 100)
            false -> ViewAnimations.makeOpaque(this)
        }
    }
    //endregion
}
