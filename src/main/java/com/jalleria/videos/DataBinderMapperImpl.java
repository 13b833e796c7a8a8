/*
 * Resolves Data Binding objects for the video module's five layouts. videoResourceToLayoutId turns
 * a layout resource id into an index from 1 to 5, and getDataBinder checks the root view's tag
 * against that layout's marker string before building the matching binding. VideoLayoutTagMap maps
 * marker strings back to resource ids, and VideoBindingNameMap maps binding variable ids to names.
 * The index table and the tag map must stay in step: each marker checked in getDataBinder is a key
 * whose resource id leads back to the same index.
 */
package com.jalleria.videos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.views.ItemBindingImpl;
import databinding.views.SquareVideoListsBindingImpl;
import databinding.views.VideoCategoryListBindingImpl;
import databinding.views.VideoItemBindingImpl;
import databinding.views.VideoListBindingImpl;

import com.jalleria.coremedia.corevideo.views.VideoListView;
import com.jalleria.videos.list.views.VideoCategoryListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the internal layout index used in getDataBinder.
  public static final SparseIntArray videoResourceToLayoutId = new SparseIntArray(5);
  static {
    // Indexes start at 1 because SparseIntArray.get gives 0 for unknown ids, which getDataBinder
    // reads as no match.
    videoResourceToLayoutId.put(R.layout.video_double_list_item, 1);
    videoResourceToLayoutId.put(R.layout.videos_category_list_large_item, 2);
    videoResourceToLayoutId.put(R.layout.videos_list_category_item, 3);
    videoResourceToLayoutId.put(R.layout.videos_list_item, 4);
    videoResourceToLayoutId.put(R.layout.videos_list_large_item, 5);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call, holding the base-adapters mapper first and one other mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* (module mappers: androidx's DataBinderMapperImpl loads each one that is in the build by its name)
    result.add(new com.renrovo.divamobilelib.DataBinderMapperImpl());
    result.add(new com.jalleria.coremedia.DataBinderMapperImpl());
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    */
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent contextParam, View view, int resourceParam) {
    // For example, R.layout.videos_list_item gives index 4. A view tagged
    // "layout/videos_list_item_0" then gets a VideoListBindingImpl, while any other tag throws in
    // case 4.
    int localizedLayoutId = videoResourceToLayoutId.get(resourceParam);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root is rejected before the switch, since no case could match it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/video_double_list_item_0".equals(tag)) {
            // Each case here passes only the component and the root view to the binding's
            // constructor, with no mapBindings call in this method.
            return new SquareVideoListsBindingImpl(contextParam, view);
          }
          // When index and tag disagree, this throws rather than returning null, so the mismatch
          // surfaces at once.
          throw new IllegalArgumentException("The tag for video_double_list_item is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/videos_category_list_large_item_0".equals(tag)) {
            return new VideoItemBindingImpl(contextParam, view);
          }
          throw new IllegalArgumentException("The tag for videos_category_list_large_item is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/videos_list_category_item_0".equals(tag)) {
            return new VideoCategoryListBindingImpl(contextParam, view);
            /* (R8 inlined the binding's generated constructor here: ViewDataBinding.mapBindings and setRootTag are protected;
               the binding has it back)
            VideoCategoryListBindingImpl binding = new VideoCategoryListBindingImpl(contextParam, view,
                (VideoCategoryListView) ViewDataBinding.mapBindings(contextParam, view, 1, null, null)[0]);
            // -1L sets every bit of the dirty-flag word.
            binding.dirtyFlags = -1L;
            binding.categoryListView.setTag(null);
            binding.setRootTag(view);
            binding.v0();
            return binding;
            */
          }
          throw new IllegalArgumentException("The tag for videos_list_category_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/videos_list_item_0".equals(tag)) {
            return new VideoListBindingImpl(contextParam, view);
            /* (R8 inlined the binding's generated constructor here: ViewDataBinding.mapBindings and setRootTag are protected;
               the binding has it back)
            VideoListBindingImpl binding = new VideoListBindingImpl(contextParam, view,
                (VideoListView) ViewDataBinding.mapBindings(contextParam, view, 1, null, null)[0]);
            binding.dirtyFlags = -1L;
            binding.videoListView.setTag(null);
            binding.setRootTag(view);
            binding.v0();
            return binding;
            */
          }
          throw new IllegalArgumentException("The tag for videos_list_item is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/videos_list_large_item_0".equals(tag)) {
            return new ItemBindingImpl(contextParam, view);
          }
          throw new IllegalArgumentException("The tag for videos_list_large_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource ids absent from videoResourceToLayoutId. Each index from 1 to 5
    // returns or throws inside the switch.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent contextParam, View[] views, int resourceParam) {
    // A null or empty array yields null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = videoResourceToLayoutId.get(resourceParam);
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
    // For example, "layout/videos_list_large_item_0" yields R.layout.videos_list_large_item, which
    // the index table maps to 5.
    Integer tmpVal = VideoLayoutTagMap.videoLayoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int code) {
    // Returns null for ids not in the table, such as 3, while 2 gives "viewModel".
    return VideoBindingNameMap.videoBindingNames.get(code);
  }

  // Maps layout tags to layout resource ids.
  public static final class VideoLayoutTagMap {
    /**
     * Holds five entries, one per case in getDataBinder.
     */
    public static final HashMap<String, Integer> videoLayoutTags = new HashMap<String, Integer>(5);

    static {
      videoLayoutTags.put("layout/video_double_list_item_0", com.jalleria.videos.R.layout.video_double_list_item);
      videoLayoutTags.put("layout/videos_category_list_large_item_0", com.jalleria.videos.R.layout.videos_category_list_large_item);
      videoLayoutTags.put("layout/videos_list_category_item_0", com.jalleria.videos.R.layout.videos_list_category_item);
      videoLayoutTags.put("layout/videos_list_item_0", com.jalleria.videos.R.layout.videos_list_item);
      videoLayoutTags.put("layout/videos_list_large_item_0", com.jalleria.videos.R.layout.videos_list_large_item);
    }
  }

  // Maps binding variable ids to their names.
  public static final class VideoBindingNameMap {
    public static final SparseArray<String> videoBindingNames = new SparseArray<String>(3);

    static {
      // Only ids 0 to 2 are known; any other id converts to null.
      videoBindingNames.put(0, "_all");
      videoBindingNames.put(1, "item");
      videoBindingNames.put(2, "viewModel");
    }
  }
}
