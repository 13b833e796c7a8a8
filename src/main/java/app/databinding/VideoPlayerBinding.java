/*
 * Base binding that holds the bound VideoCategoryItemsUi and the VideoView it is shown in, with
 * zero observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import video.categories.VideoCategoryItemsUi;

import com.jalleria.coremedia.corevideo.views.VideoView;

public abstract class VideoPlayerBinding extends ViewDataBinding {

  public VideoCategoryItemsUi item;

  public final VideoView video;

  public VideoPlayerBinding(Object component, View root, VideoView video) {
    super(component, root, 0);
    this.video = video;
  }
}
