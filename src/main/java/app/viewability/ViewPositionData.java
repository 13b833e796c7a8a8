/*
 * Measures views and walks their children during a view-tracking pass. buildViewData returns a
 * view's on-screen position and size as geometry JSON, or all zeros for a null view. collectViews
 * passes each child of a ViewGroup to the visitor with this object as the provider, so the walk
 * below a root keeps using this class. When sortByZIndex is set, the children are visited in
 * ascending z order.
 */
package app.viewability;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import utils.GeometryJson;

import treewalker.ViewVisitorHandler;

public final class ViewPositionData implements ViewDataProvider {
  /**
   * A buffer that getLocationOnScreen refills on every buildViewData call, so no array is
   * allocated per view.
   */
  public final int[] location = new int[2];

  @Override
  public final JSONObject buildViewData(View view) {
    JSONObject viewData;
    if (view == null) {
      viewData = GeometryJson.createGeometry(0, 0, 0, 0);
    } else {
      int width = view.getWidth();
      int height = view.getHeight();
      int[] screenLocation = this.location;
      view.getLocationOnScreen(screenLocation);
      // For example, a 100x50 view at screen x 20, y 300 gives geometry (20, 300, 100, 50).
      viewData = GeometryJson.createGeometry(screenLocation[0], screenLocation[1], width, height);
    }
    return viewData;
  }

  @Override
  public final void collectViews(
      View view,
      JSONObject parentViewData,
      ViewDataProvider.ViewVisitor viewVisitor,
      boolean sortByZIndex,
      boolean startWithLastChild) {
    // A view that is not a ViewGroup has no children, so nothing is visited.
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      if (sortByZIndex) {
        // Group the children by z value and visit them from the lowest z up.
        HashMap map = new HashMap(viewGroup.getChildCount() * 2);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
          View childAt = viewGroup.getChildAt(i);
          ArrayList childrenAtZ = (ArrayList) map.get(Float.valueOf(childAt.getZ()));
          if (childrenAtZ == null) {
            childrenAtZ = new ArrayList(viewGroup.getChildCount());
            map.put(Float.valueOf(childAt.getZ()), childrenAtZ);
          }
          childrenAtZ.add(childAt);
        }
        ArrayList zValues = new ArrayList(map.keySet());
        // Floats sort ascending; for example, children with z 4, 0, 4 and 2 are visited as the z 0
        // child, then the z 2 child, then the two z 4 children by index.
        Collections.sort(zValues);
        Iterator zIterator = zValues.iterator();
        while (zIterator.hasNext()) {
          for (View child : (ArrayList<View>) map.get((Float) zIterator.next())) {
            ((ViewVisitorHandler) viewVisitor).visit(child, this, parentViewData, startWithLastChild);
          }
        }
        return;
      }
      // Without sorting, the children are visited in index order.
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        ((ViewVisitorHandler) viewVisitor)
            .visit(viewGroup.getChildAt(i), this, parentViewData, startWithLastChild);
      }
    }
  }
}
