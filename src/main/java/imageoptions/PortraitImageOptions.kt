package imageoptions

import com.bumptech.glide.request.RequestOptions

/** The Glide options of a portrait rendition (the promo cell's image on a phone): cropped to fill its view. */
object PortraitImageOptions {
    fun create(): RequestOptions = RequestOptions.centerCropTransform()
}
