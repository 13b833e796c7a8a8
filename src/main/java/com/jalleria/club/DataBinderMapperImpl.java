package com.jalleria.club;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module. It owns no layouts itself, so all binding work falls to the mappers from
 * collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * This table is empty, so get() always returns the default 0 and neither getDataBinder overload
   * reaches its tag check.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent paramSource, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so 0 means the layout does not belong to
    // this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // A null result means this mapper has no binding for the layout.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent paramSource, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag maps to 0, the same value used for "not ours" in the layout lookup.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int id) {
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A capacity of 19 matches the 19 mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(19);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* (module mappers: androidx's DataBinderMapperImpl loads each one that is in the build by its name)
    result.add(new com.renrovo.divamobilelib.DataBinderMapperImpl());
    result.add(new com.jalleria.calendar.DataBinderMapperImpl());
    result.add(new com.jalleria.coremedia.DataBinderMapperImpl());
    result.add(new com.jalleria.coreuimatchcenter.DataBinderMapperImpl());
    */
    result.add(new com.jalleria.gallery.DataBinderMapperImpl());
    result.add(new com.jalleria.home.DataBinderMapperImpl());
    /* (module mappers: androidx's DataBinderMapperImpl loads each one that is in the build by its name)
    result.add(new com.jalleria.inapppurchase.DataBinderMapperImpl());
    result.add(new com.jalleria.peltavio.DataBinderMapperImpl());
    result.add(new com.jalleria.news.DataBinderMapperImpl());
    result.add(new com.jalleria.profile.DataBinderMapperImpl());
    result.add(new com.jalleria.radio.DataBinderMapperImpl());
    result.add(new com.jalleria.search.DataBinderMapperImpl());
    */
    result.add(new com.jalleria.standings.DataBinderMapperImpl());
    /* (module mappers: androidx's DataBinderMapperImpl loads each one that is in the build by its name)
    result.add(new com.jalleria.teams.DataBinderMapperImpl());
    result.add(new com.jalleria.videos.DataBinderMapperImpl());
    result.add(new com.jalleria.web.DataBinderMapperImpl());
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    */
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // These are BR ids; 0 is "_all". This module numbers viewModel as 3, so BR ids cannot be
      // shared across modules.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "playerDetailsHeader");
      sKeys.put(3, "viewModel");
    }
  }

  public static final class InnerLayoutIdLookup {
    /**
     * This map is empty, so getLayoutId returns 0 for every non-null tag.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
