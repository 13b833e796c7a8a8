/*
 * Shows one initial search suggestion as a cover image with a title inside a FrameLayout. The
 * first init inflates the item layout straight into this view and binds its two required children.
 * The second init runs after it in declaration order, picks a tablet or phone card background and
 * clips content to its outline. Setting item writes the title and starts a Glide load of the cover
 * into the icon.
 */
package com.jalleria.search.views

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.google.android.gms.internal.pal.AppHelpers
import device.isTablet
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import ui.binding.SearchEmptyBinding
import app.search.SearchInitialItemUi
import com.jalleria.R

public class SearchItemListView(
  context: Context,
  attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
  private val binding: SearchEmptyBinding

  init {
    // With this as the root and no attach flag, the layout's children are attached directly to
    // this view. That is why the lookups below search this and why the binding's root is this.
    LayoutInflater.from(context).inflate(R.layout.search_empty_view, this)

    // Both children of the item layout are required; the first missing one is reported
    fun missingView(id: Int) =
      NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    val icon = ViewBindings.findChildViewById<ImageView>(this, R.id.journal_logo) ?: throw missingView(R.id.journal_logo)
    val title = ViewBindings.findChildViewById<TextView>(this, R.id.spinner_label) ?: throw missingView(R.id.spinner_label)
    binding = SearchEmptyBinding(this, icon, title)
  }

  public var item: SearchInitialItemUi? = null
    set(value) {
      field = value
      // A null item clears the title, and the cover model passed to Glide is then null too.
      binding.title.text = value?.title
      if (context.isTablet) {
        // Tablets add an error drawable and cache both source and transformed images on disk.
        // Phones use Glide's default disk caching and have no error drawable.
        Glide.with(this)
          .load(value?.coverImageEntity?.let { AppHelpers.coverUrl(it) })
          .apply(RequestOptions.centerCropTransform())
          .transition(DrawableTransitionOptions.withCrossFade())
          .error(R.drawable.search_suggestion_error)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(binding.icon)
      } else {
        Glide.with(this)
          .load(value?.coverImageEntity?.let { AppHelpers.coverUrl(it) })
          .apply(RequestOptions.centerCropTransform())
          .transition(
            DrawableTransitionOptions.withCrossFade())
          .into(binding.icon)
      }
    }

  init {
    setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_card_tablet
      else R.drawable.search_placeholder)
    // Clipping follows the outline given by the background set just above, so the cover is cut to
    // that card shape.
    clipToOutline = true
  }
}
