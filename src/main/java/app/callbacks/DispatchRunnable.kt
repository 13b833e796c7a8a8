/*
 * Runs one of two UI actions chosen by type. Type 11 asks a home screen's view pager to request a
 * transform, and any other type copies edited text into the news view model's title relay.
 */
package app.callbacks

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.jalleria.home.news.HomeNewsViewModel
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import com.jalleria.home.HomeFragment

class DispatchRunnable(
    val type: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (type) {
            11 -> {
                val fragment: Fragment = target as HomeFragment
                val viewPager = payload as ViewPager2
                // Skips the request once the fragment is detached from its activity.
                if (fragment.activity != null) {
                    viewPager.requestTransform()
                }
            }
            else -> {
                val viewModel = target as HomeNewsViewModel
                // A null Editable becomes the string "null", because Kotlin's toString on a null
                // receiver returns that text.
                val text = payload as Editable?
                viewModel.titleRelay.value = text.toString()
            }
        }
    }
}
