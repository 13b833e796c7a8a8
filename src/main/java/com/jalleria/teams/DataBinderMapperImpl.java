/*
 * Resolves Data Binding objects for this module's layouts. A layout resource id is turned into a
 * small index by resourceToLayoutId, the root view's tag string is checked against the marker
 * expected for that index, and the matching binding class is built. InnerLayoutTagMap runs the
 * other way, from marker string to resource id, and InnerBindingNameMap turns binding variable ids
 * into names. The two layout tables must agree: each marker checked in getDataBinder is a key of
 * InnerLayoutTagMap whose resource id maps back to the same index. collectDependencies lists two
 * further mappers.
 */
package com.jalleria.teams;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.teams.databinding.BaseStatBinding;
import app.teams.databinding.PlayerDetailsBindingImpl;
import app.teams.databinding.PlayerHeaderBinding;
import app.teams.databinding.PlayerHeaderBindingImpl;
import app.teams.databinding.PlayerInfoBinding;
import app.teams.databinding.PlayerListBindingImpl;
import app.teams.databinding.StatRatioBinding;
import app.teams.databinding.StaffListBindingImpl;
import app.teams.databinding.StatBottomImageBinding;
import app.teams.databinding.StatFoulsBinding;
import app.teams.databinding.StatsListItemBinding;
import app.teams.databinding.StatsPrecisionItemBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalleria.teams.views.PlayerListView;
import com.jalleria.teams.views.StaffListView;
import com.jalleria.teams.views.details.PlayerHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every method reads only the static tables, which are filled once when
 * the class loads.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the internal layout index used in getDataBinder.
  public static final SparseIntArray resourceToLayoutId = new SparseIntArray(11);
  static {
    // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
    // reads 0 as "not one of these layouts".
    resourceToLayoutId.put(R.layout.base_stats_item, 1);
    resourceToLayoutId.put(R.layout.competition_list_item, 2);
    resourceToLayoutId.put(R.layout.player_details_fragment_content, 3);
    resourceToLayoutId.put(R.layout.player_details_header_list_item, 4);
    resourceToLayoutId.put(R.layout.player_list_item, 5);
    resourceToLayoutId.put(R.layout.staff_list_item, 6);
    resourceToLayoutId.put(R.layout.stats_bottom_image_item, 7);
    resourceToLayoutId.put(R.layout.stats_fouls_item, 8);
    resourceToLayoutId.put(R.layout.stats_list_item, 9);
    resourceToLayoutId.put(R.layout.value_label, 10);
    resourceToLayoutId.put(R.layout.stats_ratio_item, 11);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call, holding two mappers with the base-adapters mapper first.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* (the other modules' mappers: the root mapper loads each one that is in the build by its package)
    result.add(new com.jalleria.coremedia.DataBinderMapperImpl());
    result.add(new com.jalleria.coreuimatchcenter.DataBinderMapperImpl());
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    */
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent contextParam, View view, int resourceParam) {
    // For example, R.layout.stats_list_item gives index 9. A view tagged
    // "layout/stats_list_item_0" then gets a StatsListItemBinding, and any other tag throws in
    // case 9.
    int localizedLayoutId = resourceToLayoutId.get(resourceParam);
    if(localizedLayoutId > 0) {
      // Layout roots carry a marker string in their tag. An untagged view is rejected before the
      // switch, since no case could match it.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/base_stats_item_0".equals(tag)) {
            return new BaseStatBinding(contextParam, view);
          }
          // When index and tag disagree, this throws rather than returning null, so the mismatch
          // surfaces at once instead of yielding no binding.
          throw new IllegalArgumentException("The tag for base_stats_item is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/competition_list_item_0".equals(tag)) {
            return new PlayerInfoBinding(contextParam, view);
          }
          throw new IllegalArgumentException("The tag for competition_list_item is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/player_details_fragment_content_0".equals(tag)) {
            // mapBindings fills an array of 6 slots, one per bound view. The casts below depend on
            // that slot order: for example, slot 2 is the included header's binding and slot 0 is
            // the coordinator layout.
            Object[] bindings = PlayerDetailsBindingImpl.mapBindings(contextParam, view, 6,
                PlayerDetailsBindingImpl.INCLUDES, PlayerDetailsBindingImpl.VIEW_ID_MAP);
            PlayerDetailsBindingImpl binding = new PlayerDetailsBindingImpl(contextParam, view,
                (AppBarLayout) bindings[3], (CollapsingToolbarLayout) bindings[1], (CoordinatorLayout) bindings[0],
                (PlayerHeaderBinding) bindings[2], (TabLayout) bindings[4], (ViewPager) bindings[5]);
            // Setting all 64 bits raises every flag before invalidateAll runs.
            binding.mDirtyFlags = -1L;
            binding.collapsingToolbar.setTag(null);
            binding.coordinatorLayout.setTag(null);
            // Registers the included header binding as a child of this binding.
            binding.setContainedBinding(binding.playerHeader);
            // Attaches the binding to its root view so it can be looked up from that view later.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for player_details_fragment_content is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/player_details_header_list_item_0".equals(tag)) {
            // The root view is itself the bound PlayerHeaderView, so it is cast and passed
            // directly without mapBindings. The cast throws ClassCastException if the layout's
            // root is another type.
            PlayerHeaderBindingImpl binding = new PlayerHeaderBindingImpl(contextParam, view,
                (PlayerHeaderView) view);
            binding.mDirtyFlags = -1L;
            binding.header.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for player_details_header_list_item is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/player_list_item_0".equals(tag)) {
            // Follows the same pattern as case 4: the root view is cast to PlayerListView and is
            // the only bound view.
            PlayerListBindingImpl binding = new PlayerListBindingImpl(contextParam, view,
                (PlayerListView) view);
            binding.mDirtyFlags = -1L;
            binding.listView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for player_list_item is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/staff_list_item_0".equals(tag)) {
            StaffListBindingImpl binding = new StaffListBindingImpl(contextParam, view, 0,
                (StaffListView) view);
            binding.mDirtyFlags = -1L;
            binding.contentView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for staff_list_item is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/stats_bottom_image_item_0".equals(tag)) {
            return new StatBottomImageBinding(contextParam, view);
          }
          throw new IllegalArgumentException("The tag for stats_bottom_image_item is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/stats_fouls_item_0".equals(tag)) {
            return new StatFoulsBinding(contextParam, view);
          }
          throw new IllegalArgumentException("The tag for stats_fouls_item is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/stats_list_item_0".equals(tag)) {
            return new StatsListItemBinding(contextParam, view);
          }
          throw new IllegalArgumentException("The tag for stats_list_item is invalid. Received: " + tag);
        }
        case  10: {
          // Index 10 is registered for R.layout.value_label, while the marker checked here names
          // stats_precision_item. InnerLayoutTagMap pairs the two, so both places must change
          // together.
          if("layout/stats_precision_item_0".equals(tag)) {
            return new StatsPrecisionItemBinding(contextParam, view);
          }
          throw new IllegalArgumentException("The tag for stats_precision_item is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/stats_ratio_item_0".equals(tag)) {
            return new StatRatioBinding(contextParam, view);
          }
          throw new IllegalArgumentException("The tag for stats_ratio_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource ids absent from resourceToLayoutId. Each index from 1 to 11 either
    // returns or throws inside the switch.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent contextParam, View[] views, int resourceParam) {
    // A null or empty array yields null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = resourceToLayoutId.get(resourceParam);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // This overload builds no binding. Apart from the untagged-view exception, it returns null for
    // every input.
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/stats_precision_item_0" yields R.layout.value_label, which
    // resourceToLayoutId maps to index 10. That matches the marker getDataBinder checks in case
    // 10.
    Integer tmpVal = InnerLayoutTagMap.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int code) {
    // SparseArray.get returns null for ids not in the table, such as 4 here, while 3 gives
    // "viewModel".
    return InnerBindingNameMap.sKeys.get(code);
  }

  // Maps layout tags to layout resource ids.
  public static final class InnerLayoutTagMap {
    /**
     * Holds eleven entries, one per case in getDataBinder.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/base_stats_item_0", com.jalleria.teams.R.layout.base_stats_item);
      sKeys.put("layout/competition_list_item_0", com.jalleria.teams.R.layout.competition_list_item);
      sKeys.put("layout/player_details_fragment_content_0", com.jalleria.teams.R.layout.player_details_fragment_content);
      sKeys.put("layout/player_details_header_list_item_0", com.jalleria.teams.R.layout.player_details_header_list_item);
      sKeys.put("layout/player_list_item_0", com.jalleria.teams.R.layout.player_list_item);
      sKeys.put("layout/staff_list_item_0", com.jalleria.teams.R.layout.staff_list_item);
      sKeys.put("layout/stats_bottom_image_item_0", com.jalleria.teams.R.layout.stats_bottom_image_item);
      sKeys.put("layout/stats_fouls_item_0", com.jalleria.teams.R.layout.stats_fouls_item);
      sKeys.put("layout/stats_list_item_0", com.jalleria.teams.R.layout.stats_list_item);
      // (the precision row's layout is value_label, HomeListItem's name for it)
      sKeys.put("layout/stats_precision_item_0", com.jalleria.teams.R.layout.value_label);
      sKeys.put("layout/stats_ratio_item_0", com.jalleria.teams.R.layout.stats_ratio_item);
    }
  }

  // Maps binding variable ids to their names.
  public static final class InnerBindingNameMap {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Only ids 0 to 3 are known; any other id converts to null.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "playerDetailsHeader");
      sKeys.put(3, "viewModel");
    }
  }
}
