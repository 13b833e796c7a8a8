/*
 * The contract for one level of a view walk: build a view's JSON data and pass the view's children
 * on to a visitor.
 */
package app.viewability;

import android.view.View;

import org.json.JSONObject;

public interface ViewDataProvider {
  interface ViewVisitor {}

  JSONObject buildViewData(View view);

  void collectViews(
      View view,
      JSONObject parentViewData,
      ViewVisitor viewVisitor,
      boolean sortByZIndex,
      boolean startWithLastChild);
}
