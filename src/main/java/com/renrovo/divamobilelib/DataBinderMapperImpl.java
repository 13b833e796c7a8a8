/*
 * Maps data-binding layout ids and layout tags to binding objects for the one layout registered
 * here. getLayoutId turns a root view's tag string into a layout id through LayoutTagMap.
 * getDataBinder turns that id into a local code through LAYOUT_IDS_BY_CODE and then picks a
 * binding class by the same tag. convertBrIdToString names binding variable codes through
 * BindingNameMap, and collectDependencies adds the base-adapters mapper. The tables are filled in
 * static initializers and only read afterwards.
 */
package com.renrovo.divamobilelib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrovo.divamobilelib.databinding.VideoControlsCompactBinding;
import com.renrovo.divamobilelib.databinding.VideoControlsWideBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MULTIVIEW = 1;

  /**
   * Maps a layout resource id to a local code. SparseIntArray.get yields 0 for an unregistered id,
   * so 0 is never used as a code and callers test for a value above 0.
   */
  private static final SparseIntArray LAYOUT_IDS_BY_CODE = new SparseIntArray(1);

  static {
    LAYOUT_IDS_BY_CODE.put(DivaResourceIds.IntegerGroup.divaFragmentMultiview, LAYOUT_MULTIVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int bindingCode) {
    // Code 0 gives "_all" and code 1 gives "viewModel"; any other code gives null.
    return BindingNameMap.NAMES.get(bindingCode);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS_BY_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MULTIVIEW: {
          // The tag picks the variant: the landscape-folder tag yields VideoControlsCompactBinding
          // and the default-folder tag yields VideoControlsWideBinding. Any other tag on this
          // registered layout throws instead of returning null.
          if ("layout-land/diva_fragment_multiview_0".equals(tag)) {
            return new VideoControlsCompactBinding(bindingComponent, view);
          }
          if ("layout/diva_fragment_multiview_0".equals(tag)) {
            return new VideoControlsWideBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diva_fragment_multiview is invalid. Received: " + tag);
        }
      }
    }
    // An unregistered layout id reaches this point without the view or its tag being read.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array gives null. Otherwise only the first view's tag is checked, and past
    // that check the method returns null for every layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS_BY_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the value LAYOUT_IDS_BY_CODE treats as
    // unregistered.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutTagMap.LAYOUT_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Binding variable names indexed by their numeric code.
   */
  public static class BindingNameMap {
    static final SparseArray<String> NAMES = new SparseArray<String>(2);
    static {
      NAMES.put(0, "_all");
      NAMES.put(1, "viewModel");
    }

    private BindingNameMap() {
    }
  }

  /**
   * Both orientation tags map to the same layout id; getDataBinder tells them apart by the tag
   * itself.
   */
  public static class LayoutTagMap {
    static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(2);
    static {
      LAYOUT_IDS.put("layout-land/diva_fragment_multiview_0", DivaResourceIds.IntegerGroup.divaFragmentMultiview);
      LAYOUT_IDS.put("layout/diva_fragment_multiview_0", DivaResourceIds.IntegerGroup.divaFragmentMultiview);
    }

    private LayoutTagMap() {
    }
  }
}
