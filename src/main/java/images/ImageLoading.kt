package images

import android.widget.ImageView
import app.lansavia.BindingAdapters

/** Image loading as the views call it, handed to the binding adapters (Glide). */
fun ImageView.loadImage(url: String?) = BindingAdapters.loadImage(this, url)

fun ImageView.setImage(url: String?) = loadImage(url)

fun ImageView.loadImage(url: String?, placeholder: Int) = BindingAdapters.loadImage(this, url, placeholder)

fun ImageView.loadBackground(url: String?, transformation: String) = BindingAdapters.loadTransformedImage(this, url, transformation)

/** The video row's form: the image at url into view. */
fun loadInto(view: ImageView, url: String?) = view.loadImage(url)
