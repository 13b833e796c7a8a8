package app.lansavia

import android.animation.LayoutTransition
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/** The binding adapters the generated binding classes call: image loading and root layout set-up. */
object BindingAdapters {

    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }

    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Int) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    @JvmStatic
    fun setImageUrl(view: ImageView, url: String?) = loadImage(view, url)

    @JvmStatic
    fun bindImage(view: ImageView, url: String?) = loadImage(view, url)

    @JvmStatic
    fun loadImageWithFallback(view: ImageView, url: String?) = loadImage(view, url)

    @JvmStatic
    fun loadImageOrPlaceholder(view: ImageView, url: String?, placeholder: Int) = loadImage(view, url, placeholder)

    /** An image URL whose {formatInstructions} part names the rendition (a transformation). */
    @JvmStatic
    fun loadTransformedImage(view: ImageView, url: String?, transformation: String) =
        loadImage(view, url?.replace("{formatInstructions}", transformation))

    @JvmStatic
    fun clearImage(view: ImageView) {
        Glide.with(view).clear(view)
    }

    @JvmStatic
    fun initImage(view: ImageView) = clearImage(view)

    /** Lets the root animate its children's size changes. */
    @JvmStatic
    fun applyLayoutTransition(view: ViewGroup) {
        view.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
    }

    @JvmStatic
    fun applyLayout(view: ViewGroup) = applyLayoutTransition(view)

    @JvmStatic
    fun bindRoot(view: ViewGroup) = applyLayoutTransition(view)

    @JvmStatic
    fun bindRootLayout(view: ViewGroup) = applyLayoutTransition(view)

    @JvmStatic
    fun requestLayoutPass(view: ViewGroup) = applyLayoutTransition(view)

    @JvmStatic
    fun setupLayout(view: ViewGroup) = applyLayoutTransition(view)

    @JvmStatic
    fun setupRoot(view: ViewGroup) = applyLayoutTransition(view)
}
