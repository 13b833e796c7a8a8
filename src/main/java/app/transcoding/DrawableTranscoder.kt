/*
 * Turns a drawable into a byte-array resource by choosing an encoder from the drawable's runtime
 * type.
 */
package app.transcoding

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import resource.Resource
import pool.BitmapPool
import bitmap.BitmapResources
import gif.GifDrawable
import options.Options

/**
 * Transcodes [GifDrawable]s to [ByteArray]s and [BitmapDrawable]s to [ByteArray]s.
 */
class DrawableTranscoder(
    val bitmapPool: BitmapPool,
    val bitmapEncoder: ResourceTranscoder<Bitmap, ByteArray>,
    val gifEncoder: ResourceTranscoder<GifDrawable, ByteArray>
) : ResourceTranscoder<Drawable, ByteArray> {
    /**
     * Bitmap drawables have their bitmap wrapped with bitmapPool into a new resource for
     * bitmapEncoder; GIF drawables reuse the original resource; other drawables yield null.
     */
    override fun transcode(resource: Resource<Drawable>, options: Options): Resource<ByteArray>? {
        val drawable = resource.get()
        return when (drawable) {
            is BitmapDrawable -> bitmapEncoder.transcode(
                    BitmapResources.wrap(drawable.bitmap, bitmapPool), options)

            is GifDrawable -> {
                // Generic erasure makes this cast unchecked at runtime; it rests on the match
                // above.
                @Suppress("UNCHECKED_CAST")
                // Safe as we're checking the type.
                gifEncoder.transcode(resource as Resource<GifDrawable>, options)
            }
            else -> null
        }
    }
}
