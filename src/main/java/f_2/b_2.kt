package f_2

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat

/** ResourcesCompat under its minified name, as the search's loading placeholder calls it: a() is getColor. */
object b_2 {
    @JvmStatic
    fun a(resources: Resources, id: Int, theme: Resources.Theme?): Int = ResourcesCompat.getColor(resources, id, theme)
}
