/*
 * View binding for a section with a title and seven cell views under a LinearLayout root. bind()
 * looks the eight children up one after another, stopping at the first absent one and throwing
 * NullPointerException with that child's resource name; only when all are found does it cast the
 * root and build the holder. getRoot() returns that LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.jalleria.R;

public final class CalendarSectionBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * The seven cell fields hold, in order, the views found under R.id.search_loading_bar1 up to
   * R.id.section_cell7 in bind().
   */
  public final View firstCell;

  public final View fifthCell;

  public final View fourthCell;

  public final View lastCell;

  public final View secondCell;

  public final View sixthCell;

  public final TextView title;

  public final View thirdCell;

  public CalendarSectionBinding(LinearLayout rootView, TextView title,
      View firstCell, View secondCell, View thirdCell,
      View fourthCell, View fifthCell, View sixthCell,
      View lastCell) {
    this.rootView = rootView;
    this.title = title;
    this.firstCell = firstCell;
    this.secondCell = secondCell;
    this.thirdCell = thirdCell;
    this.fourthCell = fourthCell;
    this.fifthCell = fifthCell;
    this.sixthCell = sixthCell;
    this.lastCell = lastCell;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static CalendarSectionBinding bind(View rootView) {
    int id;
    // The labelled block lets every failed lookup break out to the shared throw below, with id
    // holding the ID just tried.
    missingId: {
      id = R.id.section_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.search_loading_bar1;
      View firstCell = ViewBindings.findChildViewById(rootView, id);
      if (firstCell == null) {
        break missingId;
      }

      id = R.id.search_loading_list;
      View secondCell = ViewBindings.findChildViewById(rootView, id);
      if (secondCell == null) {
        break missingId;
      }

      id = R.id.search_loading_bar3;
      View thirdCell = ViewBindings.findChildViewById(rootView, id);
      if (thirdCell == null) {
        break missingId;
      }

      id = R.id.search_loading_peek;
      View fourthCell = ViewBindings.findChildViewById(rootView, id);
      if (fourthCell == null) {
        break missingId;
      }

      id = R.id.search_loading_more;
      View fifthCell = ViewBindings.findChildViewById(rootView, id);
      if (fifthCell == null) {
        break missingId;
      }

      id = R.id.section_cell6;
      View sixthCell = ViewBindings.findChildViewById(rootView, id);
      if (sixthCell == null) {
        break missingId;
      }

      id = R.id.section_cell7;
      View lastCell = ViewBindings.findChildViewById(rootView, id);
      if (lastCell == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      return new CalendarSectionBinding((LinearLayout) rootView, title, firstCell, secondCell,
          thirdCell, fourthCell, fifthCell, sixthCell, lastCell);
    }
    // Example: if R.id.section_title and R.id.search_loading_bar1 are found but
    // R.id.search_loading_list is not, the exception carries the full resource name of
    // R.id.search_loading_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
