/*
 * Base binding for a row of up to three VideosImageView slots fed from a CategoriesData item. A
 * subclass passes null for the slots its layout does not have.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.videos.CategoriesData;

import com.jalleria.home.video.views.VideosImageView;

public abstract class VideoGalleryBinding extends ViewDataBinding {

  public CategoriesData item;

  public final VideosImageView firstImage;

  public final VideosImageView secondImage;

  public final VideosImageView thirdImage;

  /**
   * Order differs from the field names: last is stored in secondImage and second in thirdImage.
   */
  public VideoGalleryBinding(Object component, View root, VideosImageView first,
      VideosImageView last, VideosImageView second) {
    super(component, root, 0);
    this.firstImage = first;
    this.secondImage = last;
    this.thirdImage = second;
  }

}
