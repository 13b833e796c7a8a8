/*
 * View binding that bind() fills by looking up four children of the given root in a fixed order;
 * the holder is built only when every one exists, and the first missing one ends the lookup with a
 * NullPointerException naming its resource.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import com.galvimex.coreui.views.BottomSpaceView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.jalleria.R;

public final class BottomSpaceLayoutBinding implements ViewBinding {
  public final View rootView;

  public final BottomSpaceView bottomSpace;

  public final FrameLayout container;

  public final TextView label;

  public final Space spacer;

  public BottomSpaceLayoutBinding(View rootView, TextView label, Space spacer,
      FrameLayout container, BottomSpaceView bottomSpace) {
    this.rootView = rootView;
    this.label = label;
    this.spacer = spacer;
    this.container = container;
    this.bottomSpace = bottomSpace;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static BottomSpaceLayoutBinding bind(View rootView) {
    // id holds the ID of the lookup last tried, so after any break it identifies the missing
    // child.
    int id;
    missingId: {
      id = R.id.arrow_label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.footer_spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.more_container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      BottomSpaceView bottomSpace = (BottomSpaceView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      return new BottomSpaceLayoutBinding(rootView, label, spacer, container, bottomSpace);
    }
    // Example: with R.id.arrow_label and R.id.footer_spacer found but R.id.more_container absent,
    // id still equals R.id.more_container and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
