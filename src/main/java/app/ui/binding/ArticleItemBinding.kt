/*
 * Binds a ContentItem into a news list row. setVariable stores the item and marks it dirty, and
 * executeBindings later copies its fields onto the toggle, texts, images and content descriptions
 * held by ToggleItemBinding. mDirtyFlags is read and written only while synchronized on this; bit
 * 0x1 means a new item and bit 0x2 means a full invalidation. The constructor calls invalidateAll,
 * so the first pass also applies the root layout.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import app.news.ui.ContentItem
import app.lansavia.BindingAdapters
import com.google.android.gms.internal.pal.NewsImageBindingAdapters

/**
 * Index 0 of _bindings is the root ConstraintLayout kept here, and indices 1 to 7 go to
 * ToggleItemBinding.
 */
class ArticleItemBinding private constructor(
  bindingComponent: DataBindingComponent?,
  root: View,
  _bindings: Array<Any?>
) : ToggleItemBinding(
  bindingComponent,
  root,
  _bindings[6] as ToggleButton,
  _bindings[1] as TextView,
  _bindings[4] as TextView,
  _bindings[2] as ImageView,
  _bindings[5] as ImageView,
  _bindings[3] as ImageView,
  _bindings[7] as TextView
) {
  /**
   * The -1 start value never reaches a rebind, because init's invalidateAll replaces it with 0x2.
   */
  @JvmField
  var mDirtyFlags: Long = -1L

  @JvmField
  val rootLayout: ConstraintLayout

  init {
    this.toggle.setTag(null)
    this.title.setTag(null)
    this.subtitle.setTag(null)
    this.logo.setTag(null)
    this.rootLayout = _bindings[0] as ConstraintLayout
    this.rootLayout.setTag(null)
    this.icon.setTag(null)
    this.thumbnail.setTag(null)
    this.caption.setTag(null)
    this.setRootTag(root)
    invalidateAll()
  }

  override fun invalidateAll() {
    synchronized(this) {
      // This assignment overwrites the flags and does not OR into them. A pending 0x1 is not lost,
      // since executeBindings masks with 0x3 and rebinds the item fields for either bit.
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
    // Only variable id 1, the item, is accepted. Any other id leaves the state unchanged and
    // returns false.
    if (1 == variable) {
      this.newsItem = variableValue as ContentItem?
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
    var newsItemIsFavorite: Boolean = false
    var newsItemFavoriteContentDescription: String? = null
    var newsItemShareContentDescription: String? = null
    var newsItemTitle: String? = null
    var newsItemSubtitle: String? = null
    var newsItemCaption: String? = null

    var jDirtyFlags = 0L
    // Taking and clearing the flags under the lock means an item set during this pass sets its bit
    // again and schedules another pass.
    synchronized(this) {
      jDirtyFlags = mDirtyFlags
      mDirtyFlags = 0L
    }
    val newsItem = this.newsItem
    val jDirtyFlags_0 = jDirtyFlags and 0x3L
    if (jDirtyFlags_0 != 0L) {
      // With a null item every local keeps its default, so the toggle is unchecked and the texts
      // are null.
      if (newsItem != null) {
        // read newsItem.title()
        newsItemTitle = newsItem.title
        // read newsItem.subtitle()
        newsItemSubtitle = newsItem.subtitle
        // read newsItem.shareContentDescription()
        newsItemShareContentDescription = newsItem.shareContentDescription
        // read newsItem.caption()
        newsItemCaption = newsItem.categoryName
        // read newsItem.isFavorite()
        newsItemIsFavorite = newsItem.isFavorite
        // read newsItem.favoriteContentDescription()
        newsItemFavoriteContentDescription = newsItem.favoriteContentDescription
      }
    }
    if (jDirtyFlags_0 != 0L) {
      // api target 1
      CompoundButtonBindingAdapter.setChecked(this.toggle, newsItemIsFavorite)
      TextViewBindingAdapter.setText(this.title, newsItemTitle)
      TextViewBindingAdapter.setText(this.subtitle, newsItemSubtitle)
      // A null newsItem hides the logo.
      this.logo.visibility = if (newsItem?.imageUrl != null) View.VISIBLE else View.GONE
      if (newsItem?.imageUrl != null) {
        val newsItemImageUrl = newsItem?.imageUrl
        val newsItemImageUrlJavaLangObjectNull = if (newsItemImageUrl != null)
          newsItemImageUrl.replace("{formatInstructions}", "t_editorial_squared_8")
        else
          null
        BindingAdapters.loadImage(this.logo, newsItemImageUrlJavaLangObjectNull)
      }
      NewsImageBindingAdapters.bindOtherImage(this.thumbnail, newsItem)
      TextViewBindingAdapter.setText(this.caption, newsItemCaption)
      // Content descriptions are set only when the build SDK is 4 or higher.
      if (ViewDataBinding.getBuildSdkInt() >= 4) {
        // api target 4
        this.toggle.setContentDescription(newsItemFavoriteContentDescription)
        this.icon.setContentDescription(newsItemShareContentDescription)
      }
    }
    // The layout is applied only when the 0x2 bit is set. Flags of 0x3 apply it, while a later
    // setVariable alone (0x1) skips it.
    if (jDirtyFlags_0 and 0x2L != 0L) {
      // api target 1
      BindingAdapters.applyLayout(this.rootLayout)
    }
  }

  /**
   * Maps eight views from root into the _bindings array.
   */
  constructor(bindingComponent: DataBindingComponent?, root: View) : this(
    bindingComponent,
    root,
    ViewDataBinding.mapBindings(bindingComponent, root, 8, null, null)
  )
}
