/*
 * View binding that checks a LinearLayout root for two ImageView children, R.id.logo_first and
 * R.id.logo_second, and keeps only the root; getRoot() returns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.jalleria.R;

public final class ImageRowBinding implements ViewBinding {
  public final LinearLayout rootView;

  public ImageRowBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ImageRowBinding bind(View rootView) {
    int id;
    missingId: {
      // Both children must exist: the first absent one ends the lookup and its resource name goes
      // into the NullPointerException below.
      id = R.id.logo_first;
      ImageView image1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.logo_second;
      ImageView image2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      return new ImageRowBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
