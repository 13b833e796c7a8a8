/*
 * Supplies view-tracking data for the top level of a view walk. buildViewData returns zero
 * geometry plus a noOutputDevice flag, which is true only when the device is in television mode
 * and the shared output-device state reports no device. collectViews gathers the root views of the
 * registered trackable views that are attached, shown and not under a zero-alpha view or ancestor,
 * orders them by ascending z, and hands each to the visitor. Each root is passed with
 * ViewPositionData as the provider, so every level below the root is measured by that class.
 */
package app.viewability;

import android.app.UiModeManager;
import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.internal.pal.AppHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;

import app.lansavia.BindingAdapters;

import adsession.DeviceMode;
import adsession.OutputDeviceStatus;
import adsession.ViewTrackable;

import registry.DefaultRegistry;

import utils.GeometryJson;
import utils.OutputDeviceState;

import treewalker.ViewVisitorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceViewData implements ViewDataProvider {
  /**
   * The provider handed to the visitor with each root view; it measures and walks everything below
   * the roots.
   */
  public final ViewDataProvider delegate;

  public DeviceViewData(ViewPositionData viewPositionData) {
    this.delegate = viewPositionData;
  }

  @Override
  public final JSONObject buildViewData(View view) {
    JSONObject viewData = GeometryJson.createGeometry(0, 0, 0, 0);
    UiModeManager uiModeManager = BindingAdapters.uiModeManager;
    DeviceMode deviceMode = DeviceMode.OTHER;
    if (uiModeManager != null) {
      // In UiModeManager, mode type 1 is UI_MODE_TYPE_NORMAL and 4 is UI_MODE_TYPE_TELEVISION; any
      // other value, or a null manager, leaves OTHER.
      int currentModeType = uiModeManager.getCurrentModeType();
      if (currentModeType == 1) {
        deviceMode = DeviceMode.MOBILE;
      } else if (currentModeType == 4) {
        deviceMode = DeviceMode.CTV;
      }
    }
    // Outside television mode the status is UNKNOWN, so the flag comes out false; for example, a
    // phone in mode 1 reports noOutputDevice false.
    OutputDeviceStatus outputDeviceStatus =
        deviceMode == DeviceMode.CTV ? OutputDeviceState.status : OutputDeviceStatus.UNKNOWN;
    boolean noOutputDevice = outputDeviceStatus == OutputDeviceStatus.NOT_DETECTED;
    try {
      viewData.put("noOutputDevice", noOutputDevice);
    } catch (JSONException e) {
      // If the put fails, the error is logged and the zero geometry is returned without the flag.
      AppHelpers.d("Error with setting output device status", e);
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
    ArrayList rootViews = new ArrayList(3);
    // With no registry instance the list stays empty and the visitor is not called.
    DefaultRegistry registry = DefaultRegistry.instance;
    if (registry != null) {
      // An identity map, so root views are deduplicated by reference rather than by equals; it is
      // sized from the trackable count.
      IdentityHashMap seenRootViews =
          new IdentityHashMap((registry.trackables.size() * 2) + 3);
      Collection trackables = Collections.unmodifiableCollection(registry.trackables);
      for (ViewTrackable trackable : (Collection<ViewTrackable>) trackables) {
        // A reference that yields null skips this trackable.
        View trackedView = trackable.viewReference.get();
        if (trackedView != null && trackedView.isAttachedToWindow() && trackedView.isShown()) {
          // Skip views hidden by a fully transparent view or ancestor.
          boolean visible = true;
          View current = trackedView;
          while (true) {
            if (current == null) {
              break;
            }
            // An exact zero check: any alpha above 0, however small, counts as visible.
            if (current.getAlpha() == 0.0f) {
              visible = false;
              break;
            }
            ViewParent parent = current.getParent();
            // The climb stops at the first parent that is not a View, which ends the loop at the
            // top of the hierarchy.
            current = parent instanceof View ? (View) parent : null;
          }
          if (visible) {
            View rootView = trackedView.getRootView();
            // Trackables in the same window share one root, so only the first of them adds it.
            if (rootView != null && !seenRootViews.containsKey(rootView)) {
              seenRootViews.put(rootView, rootView);
              // Insert so that root views stay ordered by ascending z.
              float rootZ = rootView.getZ();
              int insertIndex = rootViews.size();
              // Stepping back only past strictly higher z keeps equal-z roots in discovery order;
              // for example, with roots at z 0 and 2 and a new root at z 1, the index moves from 2
              // to 1 and the list becomes 0, 1, 2.
              while (insertIndex > 0 && ((View) rootViews.get(insertIndex - 1)).getZ() > rootZ) {
                insertIndex--;
              }
              rootViews.add(insertIndex, rootView);
            }
          }
        }
      }
    }
    // Roots are visited lowest z first, each with the same parentViewData.
    for (View rootView : (ArrayList<View>) rootViews) {
      ((ViewVisitorHandler) viewVisitor)
          .visit(rootView, this.delegate, parentViewData, startWithLastChild);
    }
  }
}
