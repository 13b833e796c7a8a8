/*
 * One holder for two layouts told apart by type: the five-argument constructor records type 1 with
 * a Space, a Guideline and an extra view, while bind() builds the type 0 form with a
 * ConstraintLayout root. bind() requires five children, in order, and throws NullPointerException
 * naming the first one absent, though only title, spinner and spacer are kept. getRoot() casts the
 * root only for type 0.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.jalleria.coreuimatchcenter.view.TeamsSpinner;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

// One binding class serves two layouts; type 0 has a ConstraintLayout root.
public final class TeamsSpinnerBinding implements ViewBinding {
  public final int type;

  public final View rootView;

  public final View spacer;

  public final View spinner;

  public final TextView title;

  /**
   * Only the type 1 constructor sets extraView; in the type 0 form it stays null.
   */
  public View extraView;

  public TeamsSpinnerBinding(View rootView, Space spacer, Guideline spinner, TextView title,
      View extraView) {
    type = 1;
    this.rootView = rootView;
    this.spacer = spacer;
    this.spinner = spinner;
    this.title = title;
    this.extraView = extraView;
  }

  /**
   * Type 0 layout: the root must be a ConstraintLayout, since getRoot() casts it to one.
   */
  public TeamsSpinnerBinding(ConstraintLayout rootView, TextView title,
      TeamsSpinner spinner, TextView spacer) {
    type = 0;
    this.rootView = rootView;
    this.title = title;
    this.spinner = spinner;
    this.spacer = spacer;
  }

  @Override
  public final View getRoot() {
    int type = this.type;
    View rootView = this.rootView;
    switch (type) {
      case 0:
        return (ConstraintLayout) rootView;
      default:
        return rootView;
    }
  }

  public static TeamsSpinnerBinding bind(View rootView) {
    int id;
    missingId: {
      // These lookups use numeric IDs; the missing-view message still reports the resource name of
      // whichever one failed.
      id = 2131427672;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131428842;
      TeamsSpinner spinner = (TeamsSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = 2131428946;
      TextView spacer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // textView2 and textView must exist for bind() to succeed, but the holder does not keep
      // them.
      id = 2131428992;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131428993;
      ImageView textView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a root that is not a ConstraintLayout but has
      // all five children throws ClassCastException.
      return new TeamsSpinnerBinding((ConstraintLayout) rootView, title, spinner, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
