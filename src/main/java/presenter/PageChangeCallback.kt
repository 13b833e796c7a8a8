package presenter

import androidx.viewpager2.widget.ViewPager2
import com.jalleria.coremedia.corenews.views.NewsPagerView

/** Keeps the page shown in the pager's item, so the rebuilt cell opens on the same page. */
class PageChangeCallback(private val view: NewsPagerView) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        view.item?.pageIndex = position
    }
}
