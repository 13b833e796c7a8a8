/*
 * Binds a NewsPageUI to three stacked NewsListView rows: first goes to top, second to middle and
 * third to bottom. A missing second item makes the middle row INVISIBLE, so it keeps its space,
 * and the bottom row's visibility follows whether third is present. The dirty-flag protocol
 * matches the other bindings, but here no step depends on bit 0x2 alone.
 */
package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.news.ui.ContentItem
import app.news.ui.NewsPageUI
import com.google.android.gms.internal.pal.VisibilityBindingAdapter
import com.jalleria.coremedia.corenews.views.NewsListView

class NewsListBinding private constructor(
  bindingComponent: DataBindingComponent?,
  root: View,
  _bindings: Array<Any?>
) : NewsListBindingBase2(
  bindingComponent,
  root,
  _bindings[1] as NewsListView,
  _bindings[2] as NewsListView,
  _bindings[3] as NewsListView
) {
  @JvmField
  var mDirtyFlags: Long = -1L

  init {
    this.newsListTop.setTag(null)
    (_bindings[0] as LinearLayout).setTag(null)
    this.newsListMiddle.setTag(null)
    this.newsListBottom.setTag(null)
    this.setRootTag(root)
    invalidateAll()
  }

  override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L
    }
    requestRebind()
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    return false
  }

  override fun setVariable(variable: Int, variableValue: Any?): Boolean {
    var variableSet = true
    if (1 == variable) {
      this.news = variableValue as NewsPageUI?
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x1L
      }
      notifyPropertyChanged(1)
      super.requestRebind()
    } else {
      variableSet = false
    }
    return variableSet
  }

  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    return false
  }

  override fun executeBindings() {
    var newsFirst: ContentItem? = null
    var newsThird: ContentItem? = null
    var newsSecond: ContentItem? = null

    var jDirtyFlags = 0L
    var hasBottomNew: Boolean = false
    var middleNewMissing: Boolean = false
    // The flags are copied and cleared together under the lock, so a NewsPageUI set mid-pass
    // triggers a further rebind.
    synchronized(this) {
      jDirtyFlags = mDirtyFlags
      mDirtyFlags = 0L
    }
    val news = this.news
    if (jDirtyFlags and 0x3L != 0L) {
      // A null news leaves all three items null. The top row then gets a null item, the middle row
      // becomes invisible and the bottom row is hidden.
      if (news != null) {
        // read news.first
        newsFirst = news.first
        // read news.third
        newsThird = news.third
        // read news.second
        newsSecond = news.second
      }
      if (newsThird != null) {
        // read news.third != null
        hasBottomNew = true
      }
      middleNewMissing = newsSecond == null
    }
    if (jDirtyFlags and 0x3L != 0L) {
      // api target 1
      this.newsListTop.item = newsFirst
      this.newsListMiddle.item = newsSecond
      // INVISIBLE rather than GONE keeps the top and bottom rows where they are when the middle
      // item is absent.
      this.newsListMiddle.visibility = if (middleNewMissing) View.INVISIBLE else View.VISIBLE
      this.newsListBottom.item = newsThird
      // hasBottomNew is true only when third is non-null.
      VisibilityBindingAdapter.setVisible(this.newsListBottom, hasBottomNew)
    }
  }

  /**
   * Maps four views from root: the container and the three rows.
   */
  constructor(bindingComponent: DataBindingComponent?, root: View) : this(
    bindingComponent,
    root,
    ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
  )
}
