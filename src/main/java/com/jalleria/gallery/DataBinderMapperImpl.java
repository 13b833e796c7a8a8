/*
 * Resolves data-binding objects for five gallery list-item layouts. A layout resource id is first
 * turned into a local index through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag then picks the
 * binding class, so the large list item gets either a default or an sw600dp binding depending on
 * which resource folder inflated it. getLayoutId runs the reverse path, from a tag string back to
 * the resource id, and convertBrIdToString turns binding variable ids into names.
 * collectDependencies returns the further mappers the data-binding library consults for layouts
 * and ids this class does not resolve.
 */
package com.jalleria.gallery;

import com.jalleria.gallery.databinding.GalleryDoubleImageListItemBinding;
import gallerybinding.GalleryListLargeListItemBinding;
import gallerybinding.GalleryListLargeTabletListItemBinding;
import gallerybinding.GalleryListSmallListItemBinding;
import com.jalleria.gallery.databinding.GalleryTripleImageLeftListItemBinding;
import com.jalleria.gallery.databinding.GalleryTripleImageRightListItemBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get answers 0 for an unknown key, and
   * getDataBinder's > 0 test relies on 0 meaning the layout does not belong to this mapper.
   */
  private static final int LAYOUT_GALLERYDOUBLEIMAGELISTITEM = 1;

  private static final int LAYOUT_GALLERYLISTLARGELISTITEM = 2;

  private static final int LAYOUT_GALLERYLISTSMALLLISTITEM = 3;

  private static final int LAYOUT_GALLERYTRIPLEIMAGELEFTLISTITEM = 4;

  private static final int LAYOUT_GALLERYTRIPLEIMAGERIGHTLISTITEM = 5;

  // Maps layout resource ids to the local binding indices used below
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    // A layout added here also needs a case in getDataBinder's switch, or its lookup succeeds but
    // the switch falls through to the null return; its tags belong in LayoutTagIds as well.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_double_image_list_item, LAYOUT_GALLERYDOUBLEIMAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_list_large_list_item, LAYOUT_GALLERYLISTLARGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_list_small_list_item, LAYOUT_GALLERYLISTSMALLLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_triple_image_left_list_item, LAYOUT_GALLERYTRIPLEIMAGELEFTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_triple_image_right_list_item, LAYOUT_GALLERYTRIPLEIMAGERIGHTLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Layouts this mapper does not register give 0 here and skip to the final null return, so this
    // mapper declines them.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the resource folder and layout of the inflated root; for a layout this
      // mapper owns, a null tag is treated as an error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GALLERYDOUBLEIMAGELISTITEM: {
          if ("layout/gallery_double_image_list_item_0".equals(tag)) {
            return new GalleryDoubleImageListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gallery_double_image_list_item is invalid. Received: " + tag);
        }
        // Example: R.layout.gallery_list_large_list_item gives index 2; a root tagged
        // "layout-sw600dp/gallery_list_large_list_item_0" fails the first test and gets the tablet
        // binding, and any other tag reaches the throw.
        case  LAYOUT_GALLERYLISTLARGELISTITEM: {
          if ("layout/gallery_list_large_list_item_0".equals(tag)) {
            return new GalleryListLargeListItemBinding(bindingComponent, view);
          }
          if ("layout-sw600dp/gallery_list_large_list_item_0".equals(tag)) {
            return new GalleryListLargeTabletListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gallery_list_large_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYLISTSMALLLISTITEM: {
          if ("layout/gallery_list_small_list_item_0".equals(tag)) {
            return new GalleryListSmallListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gallery_list_small_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYTRIPLEIMAGELEFTLISTITEM: {
          if ("layout/gallery_triple_image_left_list_item_0".equals(tag)) {
            return new GalleryTripleImageLeftListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gallery_triple_image_left_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYTRIPLEIMAGERIGHTLISTITEM: {
          if ("layout/gallery_triple_image_right_list_item_0".equals(tag)) {
            return new GalleryTripleImageRightListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gallery_triple_image_right_list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant: it checks the first view's tag for a registered layout but builds no
   * binding, so it returns null for every layout, and null or empty arrays return null before the
   * lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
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
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get gives null for an id not listed in VariableNames, so the result can be null.
    String tmpVal = VariableNames.idToVariableName.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The returned mappers are consulted for layouts and ids this class does not resolve, with the
    // base adapters mapper placed first.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* (module mappers: androidx's DataBinderMapperImpl loads each one that is in the build by its name)
    result.add(new com.jalleria.coremedia.DataBinderMapperImpl());
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    */
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  /**
   * The phone and sw600dp tags share one resource id for the large list item, which is why the map
   * holds six entries for five layouts.
   */
  public static final class LayoutTagIds {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(6);

    static {
      tagToLayoutId.put("layout/gallery_double_image_list_item_0", R.layout.gallery_double_image_list_item);

      tagToLayoutId.put("layout/gallery_list_large_list_item_0", R.layout.gallery_list_large_list_item);
      tagToLayoutId.put("layout-sw600dp/gallery_list_large_list_item_0", R.layout.gallery_list_large_list_item);

      tagToLayoutId.put("layout/gallery_list_small_list_item_0", R.layout.gallery_list_small_list_item);

      tagToLayoutId.put("layout/gallery_triple_image_left_list_item_0", R.layout.gallery_triple_image_left_list_item);

      tagToLayoutId.put("layout/gallery_triple_image_right_list_item_0", R.layout.gallery_triple_image_right_list_item);

    }
  }

  /**
   * Id 0, "_all", is the library's id that stands for every variable at once; 1 and 2 name the
   * variables used by this mapper's bindings.
   */
  public static final class VariableNames {
    public static final SparseArray<String> idToVariableName = new SparseArray<String>(3);

    static {
      idToVariableName.put(0, "_all");

      idToVariableName.put(1, "item");

      idToVariableName.put(2, "viewModel");

    }
  }
}
