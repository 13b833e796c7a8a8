/*
 * Binds an AlbumNewsUi into a showcase card. The formatted date goes into the title view, the
 * article title into the summary view, the image URL through Glide with a center crop, and the
 * share content description onto the thumbnail. setVariable and invalidateAll set bits 0x1 and 0x2
 * of mDirtyFlags under the object's lock, and executeBindings clears them before reading. The
 * layout adapter runs only for bit 0x2.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.news.ui.AlbumNewsUi
import app.lansavia.BindingAdapters
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Index 0 of _bindings is the root ConstraintLayout kept here, and indices 1 to 4 go to
 * ArticleItemBinding2.
 */
class ShowcaseItemBinding private constructor(
  bindingComponent: DataBindingComponent?,
  root: View,
  _bindings: Array<Any?>
) : ArticleItemBinding2(
  bindingComponent,
  root,
  _bindings[3] as TextView,
  _bindings[1] as ImageView,
  _bindings[4] as ImageView,
  _bindings[2] as TextView
) {
  @JvmField
  var mDirtyFlags: Long = -1L

  @JvmField
  val rootLayout: ConstraintLayout

  init {
    this.title.setTag(null)
    this.image.setTag(null)
    this.rootLayout = _bindings[0] as ConstraintLayout
    this.rootLayout.setTag(null)
    this.thumbnail.setTag(null)
    this.summary.setTag(null)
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
      this.article = variableValue as AlbumNewsUi?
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
    var articleShareContentDescription: String? = null

    var articleTitle: String? = null

    var articleFormattedDate: String? = null

    var articleImageUrl: String? = null

    var jDirtyFlags = 0L
    synchronized(this) {
      jDirtyFlags = mDirtyFlags
      mDirtyFlags = 0L
    }
    val article = this.article
    val jDirtyFlags_0 = jDirtyFlags and 0x3L
    if (jDirtyFlags_0 != 0L) {
      // A null article leaves every text null, and a null URL is still handed to Glide below.
      if (article != null) {
        // read article.title
        articleTitle = article.title
        // read article.imageUrl
        articleImageUrl = article.imageUrl
        // read article.formattedDate
        articleFormattedDate = article.formattedDate
        // read article.shareContentDescription
        articleShareContentDescription = article.shareContentDescription
      }
    }
    if (jDirtyFlags_0 != 0L) {
      // api target 1
      TextViewBindingAdapter.setText(this.title, articleFormattedDate)
      val imageView: ImageView = this.image
      // "img/{formatInstructions}/a.jpg" becomes "img/t_showcase_landscape_mobile/a.jpg". Only
      // that placeholder is replaced.
      val articleImageUrlJavaLangObjectNull = if (articleImageUrl != null)
        articleImageUrl.replace("{formatInstructions}", "t_showcase_landscape_mobile")
      else
        null
      // Unlike the logo in ArticleItemBinding, this load runs on every dirty pass, even when the
      // URL is null.
      Glide.with(imageView)
        .load(articleImageUrlJavaLangObjectNull)
        .apply(RequestOptions.centerCropTransform())
        .into(imageView)
      TextViewBindingAdapter.setText(this.summary, articleTitle)
      // The share description is set on the thumbnail only when the build SDK is 4 or higher.
      if (ViewDataBinding.getBuildSdkInt() >= 4) {
        // api target 4
        this.thumbnail.setContentDescription(articleShareContentDescription)
      }
    }
    // Bit 0x2 survives the 0x3 mask, so after invalidateAll the layout is applied, while an
    // article change alone skips it.
    if (jDirtyFlags_0 and 0x2L != 0L) {
      // api target 1
      BindingAdapters.applyLayout(this.rootLayout)
    }
  }

  /**
   * Maps five views from root into the _bindings array.
   */
  constructor(bindingComponent: DataBindingComponent?, root: View) : this(
    bindingComponent,
    root,
    ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null)
  )
}
