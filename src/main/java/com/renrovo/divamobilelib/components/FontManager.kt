/*
 * Loads typefaces from the app's "fonts" asset folder and caches them at two levels. typefaces is
 * keyed by the exact name that was asked for, and typefaceCache by that name without a .ttf or
 * .otf extension. As a result, "Roboto.ttf" and "Roboto" share one Typeface, whichever was loaded
 * first. get() hands out one instance held only weakly, so its caches last only while something
 * else still refers to it.
 */
package com.renrovo.divamobilelib.components

import android.content.Context
import android.graphics.Typeface
import java.lang.ref.WeakReference
import java.util.Dictionary
import java.util.Hashtable

class FontManager(private val context: Context, private val assetsPath: String) : TypefaceProvider {

    //region cache to optimize font loading
    private val typefaceCache: Dictionary<String, Typeface> = Hashtable()

    //endregion
    var typefaces: HashMap<String?, Typeface> = HashMap()

    /**
     * Asset loading uses the context argument rather than the stored one, and that argument must
     * not be null on a cache miss. For example, "Lato.ttf" loads "fonts/Lato.ttf" and is cached
     * under "Lato".
     */
    override fun createTypeface(fontName: String?, context: Context?): Typeface? {
        return typefaces[fontName] ?: run {
            var typeface = typefaceCache[stripExtension(fontName)]
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context!!.assets, assetPath(fontName))
                typefaceCache.put(stripExtension(fontName), typeface)
            }

            typefaces[fontName] = typeface
            typeface
        }
    }

    private fun assetPath(asset: String?): String = "$assetsPath/$asset"

    // cache key derived from the font file name
    fun stripExtension(fontName: String?): String {
        // The name must not be null. The cut is made at the first ".ttf", otherwise at the first
        // ".otf", so "Lato.otf" gives "Lato" and "Lato" stays as it is.
        var endIndex = fontName!!.indexOf(".ttf")
        if (endIndex == -1) {
            endIndex = fontName.indexOf(".otf")
        }
        return if (endIndex == -1) fontName else fontName.substring(0, endIndex)

    }

    companion object {
        //region multithread safe singleton
        @Volatile
        private var cachedInstance = WeakReference<FontManager>(null)

        /**
         * Double-checked locking on the weak reference: the lock is taken only when no live
         * instance exists, and the check is repeated inside it. Once the old instance has been
         * garbage-collected, a new one starts with empty caches.
         */
        @JvmStatic
        fun get(context: Context): FontManager {
            val currentInstance = cachedInstance.get()
            if (currentInstance != null) return currentInstance

            synchronized(this) {
                val newInstance = cachedInstance.get()
                if (newInstance != null) return newInstance

                // Only the application context is kept, so the singleton holds no reference to an
                // Activity.
                val ctx = context.applicationContext

                return FontManager(ctx, "fonts").also { cachedInstance = WeakReference(it) }
            }
        }
        //endregion
    }

}
