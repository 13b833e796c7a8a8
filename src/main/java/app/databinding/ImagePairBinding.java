/*
 * View binding for a ConstraintLayout holding a home logo, an away logo and a title: bind() finds
 * the three children in that order, builds the holder only if all exist and otherwise throws
 * NullPointerException naming the missing one.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.jalleria.R;

public final class ImagePairBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView homeTeamLogo;

  public final ImageView awayTeamLogo;

  public final TextView title;

  public ImagePairBinding(ConstraintLayout rootView, ImageView homeTeamLogo,
      ImageView awayTeamLogo, TextView title) {
    this.rootView = rootView;
    this.homeTeamLogo = homeTeamLogo;
    this.awayTeamLogo = awayTeamLogo;
    this.title = title;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ImagePairBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.audio_home_logo;
      ImageView homeTeamLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (homeTeamLogo == null) {
        break missingId;
      }

      id = R.id.audio_away_logo;
      ImageView awayTeamLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (awayTeamLogo == null) {
        break missingId;
      }

      // This lookup uses a numeric ID rather than an R.id constant; a failure here is reported
      // through the same getResourceName message.
      id = 2131428840;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three lookups; a root of another type throws
      // ClassCastException.
      return new ImagePairBinding((ConstraintLayout) rootView, homeTeamLogo, awayTeamLogo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
