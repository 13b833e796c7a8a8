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
import com.google.android.gms.internal.pal.C_2
import device.isTablet
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import ui.binding.SearchEmptyBinding
import app.search.SearchInitialItemUi

public class SearchItemListView(
  context: Context,
  attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
  private val binding: SearchEmptyBinding

  init {
    // The layout is attached straight to this view, so the children are looked up on this, and
    // this view is the binding's root.
    LayoutInflater.from(context).inflate(2131624210, this)

    // Both children of the item layout are required; the first missing one is reported
    fun missingView(id: Int) =
      NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    val icon = ViewBindings.findChildViewById<ImageView>(this, 2131428165) ?: throw missingView(2131428165)
    val title = ViewBindings.findChildViewById<TextView>(this, 2131428857) ?: throw missingView(2131428857)
    binding = SearchEmptyBinding(this, icon, title)
  }

  public var item: SearchInitialItemUi? = null
    set(value) {
      field = value
      // A null item sets the title text to null, which shows an empty title.
      binding.title.text = value?.title
      // A null item or a missing cover passes null to load. The tablet request adds two more
      // calls, one with a drawable resource, that the phone request leaves out.
      if (context.isTablet) {
        Glide.with(this)
          .load(value?.coverImageEntity?.let { C_2.e(it) })
          .apply(RequestOptions.centerCropTransform())
          .transition(DrawableTransitionOptions.withCrossFade())
          .error(2131231503)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(binding.icon)
      } else {
        Glide.with(this)
          .load(value?.coverImageEntity?.let { C_2.e(it) })
          .apply(RequestOptions.centerCropTransform())
          .transition(
            DrawableTransitionOptions.withCrossFade())
          .into(binding.icon)
      }
    }

  /**
   * Init blocks run in source order, so the background is set after the layout has been inflated.
   * clipToOutline clips the children to the outline of that background.
   */
  init {
    setBackgroundResource(
      if (context.isTablet) 2131231573
      else 2131231570)
    clipToOutline = true
  }
}
