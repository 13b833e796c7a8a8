/*
 * Builds a two-layer button image from drawable resource ids and the theme's base3 and base2
 * colours. The setters store ids and return the builder for chaining, and id 0 means unset. Each
 * build call loads fresh drawables through ContextCompat. It tints the foreground (mutable)
 * drawable base3 when selected and base2 otherwise, then stacks it over a background layer. If
 * either colour, the background or the foreground is missing, it logs a warning and returns null.
 */
package app.colour.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.Log

/**
 * Class to create button background
 */
class DrawableBuilder(private val context: Context) {
    /**
     * All three ids start at 0, which build treats as "do not load", so each of them is optional
     * until build checks it.
     */
    private var backgroundResId: Int = 0
    private var mutableResId: Int = 0
    private var unselectedResId: Int = 0

    /**
     * Create drawable used to change the background of the button
     * depending on whether it is selected
     * @param selected is a boolean to indicate if the button is toggled
     */
    fun build(selected: Boolean): LayerDrawable? {
        // When an id is set but its resource cannot be loaded, the value is also null and is
        // handled the same as an unset id.
        val backgroundDrawable = if (backgroundResId == 0) {
            null
        } else {
            androidx.core.content.ContextCompat.getDrawable(
                context,
                backgroundResId
            )
        }
        val unSelectedDrawable = if (unselectedResId == 0) {
            null
        } else {
            androidx.core.content.ContextCompat.getDrawable(
                context,
                unselectedResId
            )
        }
        val mutableDrawable = if (mutableResId == 0) {
            null
        } else {
            // mutate() gives this instance its own state, so the setTint below does not change
            // other drawables loaded from the same resource.
            androidx.core.content.ContextCompat.getDrawable(
                context,
                mutableResId
            )?.mutate()
        }

        // Colours come from defaultColours() on every build, not from the caller, so a theme
        // change is picked up on the next build.
        val buttonPrimaryColor: Int? = parseBase3Color()
        val buttonSecondaryColor: Int? = parseBase2Color()

        // With no unselected layer the background stays at the bottom in both states. For example,
        // selected = false gives [background, foreground tinted base2].
        return if (buttonPrimaryColor != null && buttonSecondaryColor != null
            && backgroundDrawable != null && mutableDrawable != null && unSelectedDrawable == null) {
            mutableDrawable.apply {
                androidx.core.graphics.drawable.DrawableCompat.setTint(
                    this, if (selected) buttonPrimaryColor else buttonSecondaryColor
                )
            }.let { LayerDrawable(arrayOf(backgroundDrawable, it)) }
        } else if (buttonPrimaryColor != null && buttonSecondaryColor != null
            && backgroundDrawable != null && mutableDrawable != null) {
            // Reached only when the unselected drawable is non-null. The bottom layer swaps, so
            // selected gives [background, base3 foreground] and unselected gives [unselected,
            // base2 foreground].
            mutableDrawable.apply {
                androidx.core.graphics.drawable.DrawableCompat.setTint(
                    this, if (selected) buttonPrimaryColor else buttonSecondaryColor
                )
            }.let { modifiedDrawable ->
                LayerDrawable(
                    arrayOf(
                        if (selected) backgroundDrawable else unSelectedDrawable,
                        modifiedDrawable
                    )
                )
            }
        } else {
            // Any null colour, background or foreground ends here. Callers treat null as "keep the
            // current image".
            Log.w(
                DrawableBuilder::class.simpleName,
                "We should set at least backgroundDrawable + mutableDrawable," +
                        " returning null to avoid crash"
            )
            null
        }
    }

    fun setBackgroundResId(backgroundResId: Int): DrawableBuilder {
        this.backgroundResId = backgroundResId
        return this
    }

    fun setMutableResId(mutableResId: Int): DrawableBuilder {
        this.mutableResId = mutableResId
        return this
    }


    fun setUnselectedResId(unselectedResId: Int): DrawableBuilder {
        this.unselectedResId = unselectedResId
        return this
    }


    /**
     * Same result as createButtonDrawable but takes a non-null context and has no unselected
     * layer.
     */
    companion object {
        fun create(context: Context, backgroundResId: Int, mutableResId: Int, selected: Boolean) =
            DrawableBuilder(context)
                .setBackgroundResId(backgroundResId)
                .setMutableResId(mutableResId)
                .build(selected)
    }
}
