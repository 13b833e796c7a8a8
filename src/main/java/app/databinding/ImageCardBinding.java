/*
 * Base binding for a video card cell: it keeps the bound VideoCard and the ImageView that shows
 * its image, with no observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.home.videos.VideoCard;

public abstract class ImageCardBinding extends ViewDataBinding {

  public VideoCard item;

  public final ImageView imageView;

  public ImageCardBinding(Object component, View root, ImageView imageView) {
    super(component, root, 0);
    this.imageView = imageView;
  }

}
