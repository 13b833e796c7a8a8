/*
 * Loads a bitmap from a URL into this view, keeps it hidden while the request runs, and reveals it
 * with a fade or at once when done. loadImage cancels any earlier request in imageCall and skips
 * the network for an empty URL or the last URL that loaded. On success it posts the bitmap, the
 * stored size and gravity, and the caller's callback to the main thread. setSize, setDimension and
 * setGravity only store values, and applyLayoutParams applies them once a load succeeds.
 */
package com.renrovo.divaandroidlib.components

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import diva.sdk.core.DimensionUtils
import diva.sdk.core.images.ImageLoader
import diva.sdk.core.utils.MainThreadHandler
import diva.sdk.core.utils.ViewVisibility
import diva.sdk.core.utils.ViewVisibility.VisibilityFader
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

/**
 * Extension dell'ImageView standard che permette di caricare un'immagine da URL e gestire larghezza, altezza e gravity
 */
class CachedImageView : ImageView
{
    // Request still in flight, if any; cancelled before any new load starts.
    private var imageCall: Call? = null
    // URL of the last accepted bitmap, set only on success; loading it again just shows the view
    // without fetching.
    private var url: String? = null
    // Width, height and gravity stay null until set, and a null one leaves that layout field
    // untouched.
    private var width: Int? = null
    private var height: Int? = null
    private var gravity: Int? = null
    // Chooses between a fade and an immediate show in showImage; load sets it per call and
    // setBackgroundResource resets it to true.
    private var fadeIn: Boolean = true

    // Hides the view, posts the base call to the main thread, then reveals the view with a fade.
    override fun setBackgroundResource(resId: Int)
    {
        setLoading(true)
        MainThreadHandler.MainThread.post { super.setBackgroundResource(resId) }
        fadeIn = true
        showImage()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    fun load(url: String, fadeIn: Boolean = true, callback: ((e: IOException?, r: Response?, bitmap: Bitmap?) -> Unit)? = null)
    {
        // Stored before loadImage so any showImage reached during this load uses the caller's
        // choice.
        this.fadeIn = fadeIn
        loadImage(url, callback)
    }

    // Each call hides the view and reveals it again, including calls from clearImage and from a
    // finished load.
    override fun setImageBitmap(bm: Bitmap?)
    {
        setLoading(true)
        MainThreadHandler.MainThread.post { super.setImageBitmap(bm) }
        showImage()
    }

    fun clearImage()
    {
        // Clearing url makes a later load of the same address fetch it again instead of
        // short-circuiting.
        url = null
        setImageBitmap(null)
    }

    fun setDimension(dimension: Int)
    {
        setSize(dimension, dimension)
    }

    fun setSize(width: Int, height: Int)
    {
        // Both values are converted by DimensionUtils.toPixels, so setDimension(48) stores the
        // same converted number for width and height.
        this.height = DimensionUtils.toPixels(context, height)
        this.width = DimensionUtils.toPixels(context, width)
    }

    fun setGravity(gravity: Int)
    {
        this.gravity = gravity
    }

    private fun loadImage(imageUrl: String, callback: ((e: IOException?, r: Response?, bitmap: Bitmap?) -> Unit)? = null)
    {
        if (imageCall != null)
        {
            imageCall?.cancel()
            imageCall = null
        }

        try
        {
            if (imageUrl.isEmpty() || imageUrl == url)
            {
                showImage()
                return
            }

            setLoading(true)
            this.imageCall = ImageLoader.loadBitmap(imageUrl, object : ImageLoader.BitmapCallback
            {
                override fun onResult(e: IOException?, r: Response?, bitmap: Bitmap?)
                {
                    // Only bitmaps wider and taller than 1 pixel are shown; a 1x1 result goes to
                    // the else branch, the callback still gets it, and the view stays hidden.
                    if (e == null && bitmap != null && bitmap.width > 1 && bitmap.height > 1)
                    {
                        url = imageUrl
                        // All view and layout changes, and the success callback, run in this
                        // posted block on the main thread.
                        MainThreadHandler.MainThread.post {
                                invalidate()
                                setImageBitmap(bitmap)
                                applyLayoutParams()
                                callback?.invoke(e, r, bitmap)
                            }
                    }
                    else
                    {
                        callback?.invoke(e, r, bitmap)
                    }
                }
            })
        }
        catch (e: Exception)
        {
            setLoading(false)
            // A failure while starting the request reaches the callback as an IOException with the
            // same message, plus null response and bitmap.
            callback?.invoke(IOException(e.message), null, null)
        }

    }

    private fun setLoading(loading: Boolean = true)
    {
        ViewVisibility.setHidden(this, loading)
    }

    // Casts to LinearLayout.LayoutParams, so the view needs a LinearLayout parent whenever a load
    // succeeds.
    private fun applyLayoutParams()
    {
        if (this.gravity != null)
        {
            (layoutParams as LinearLayout.LayoutParams).gravity = this.gravity!!
        }
        if (this.width != null)
        {
            (layoutParams as LinearLayout.LayoutParams).width = this.width!!
        }
        if (this.height != null)
        {
            (layoutParams as LinearLayout.LayoutParams).height = this.height!!
        }
    }

    private fun showImage()
    {
        if (this.fadeIn)
        {
            VisibilityFader.fadeIn(this, 100)
        } else
        {
            ViewVisibility.show(this)
        }
    }
}
