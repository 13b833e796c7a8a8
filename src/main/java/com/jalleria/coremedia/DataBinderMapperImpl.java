/*
 * Resolves this module's twelve list-item layouts to their generated binding classes. A static
 * table maps each R.layout id to a local number from 1 to 12. getDataBinder uses that number to
 * pick a switch case, then checks the root view's tag against the expected "layout/<name>_0"
 * string before it constructs the binding. getLayoutId goes the other way, from that tag string
 * back to the R.layout id. convertBrIdToString turns binding variable ids into their names, and
 * collectDependencies lists the further mappers to consult.
 */
package com.jalleria.coremedia;

import app.ui.binding.AlbumsMediumBinding;
import app.ui.binding.ArticleItemBinding;
import app.ui.binding.CategoryVideosMediumBinding;
import app.ui.binding.CategoryVideosSearchMediumBinding;
import app.ui.binding.EntitlementItemBindingImpl;
import app.ui.binding.EntitlementRowBindingImpl;
import app.ui.binding.FavouriteNewsBindingImpl;
import app.ui.binding.ItemBinding;
import app.ui.binding.NewsListBinding;
import app.ui.binding.NewsListBindingImpl;
import app.ui.binding.ShowcaseItemBinding;
import app.ui.binding.ToggleItemBinding2;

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
   * Maps an R.layout id to a local case number. The numbers start at 1 because SparseIntArray.get
   * returns 0 for a missing key, so 0 can only mean "not one of this module's layouts".
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_video_item_list_item, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.core_media_album_medium_item, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_favorite_news_item_list_item, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_favorite_news_list_item, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_favorite_video_item_list_item, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_latest_news_item_list_item, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_small_latest_news_item_list_item, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.medium_albums_list_item, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.medium_videos_list_item, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_pager_item_list_item, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_medium_videos_list_item, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_news_land_list_item, 12);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent paramSource, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts this mapper does not know fall through to return null, which lets other mappers try
    // the same layout id.
    if(localizedLayoutId > 0) {
      // The tag is the only thing that tells which layout variant the view was inflated from, so a
      // known layout whose view has no tag is an error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case accepts exactly one tag string and throws for any other. A known layout whose
      // tag does not match is reported, never passed on to another mapper.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/category_video_item_list_item_0".equals(tag)) {
            return new ItemBinding(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for category_video_item_list_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/core_media_album_medium_item_0".equals(tag)) {
            return new ShowcaseItemBinding(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for core_media_album_medium_item is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/home_favorite_news_item_list_item_0".equals(tag)) {
            return new NewsListBindingImpl(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for home_favorite_news_item_list_item is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/home_favorite_news_list_item_0".equals(tag)) {
            return new FavouriteNewsBindingImpl(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for home_favorite_news_list_item is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/home_favorite_video_item_list_item_0".equals(tag)) {
            return new EntitlementItemBindingImpl(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for home_favorite_video_item_list_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/home_latest_news_item_list_item_0".equals(tag)) {
            return new ToggleItemBinding2(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for home_latest_news_item_list_item is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/home_small_latest_news_item_list_item_0".equals(tag)) {
            return new EntitlementRowBindingImpl(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for home_small_latest_news_item_list_item is invalid. Received: " + tag);
        }
        // For example, R.layout.medium_albums_list_item looks up to 8. With the tag
        // "layout/medium_albums_list_item_0" this returns an AlbumsMediumBinding; with any other
        // non-null tag it throws IllegalArgumentException naming the tag it received.
        case  8: {
          if ("layout/medium_albums_list_item_0".equals(tag)) {
            return new AlbumsMediumBinding(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for medium_albums_list_item is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/medium_videos_list_item_0".equals(tag)) {
            return new CategoryVideosMediumBinding(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for medium_videos_list_item is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/news_pager_item_list_item_0".equals(tag)) {
            return new NewsListBinding(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for news_pager_item_list_item is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/search_medium_videos_list_item_0".equals(tag)) {
            return new CategoryVideosSearchMediumBinding(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for search_medium_videos_list_item is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/search_news_land_list_item_0".equals(tag)) {
            return new ArticleItemBinding(paramSource, view);
          }
          throw new IllegalArgumentException("The tag for search_news_land_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, since every case either returns or
    // throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent paramSource, View[] views, int layoutId) {
    // A null or empty array gives null before views[0] is read, so no index error can occur.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. None of the twelve layouts has a multi-root binding
    // here, so after the check this still returns null.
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
    // Null and unknown tags both give 0. For example, "layout/medium_albums_list_item_0" gives
    // R.layout.medium_albums_list_item, which getDataBinder then maps to case 8.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int id) {
    // Ids outside 0 to 2 give null, because SparseArray.get has no default value for a missing
    // key.
    String tmpVal = InnerBrLookup.namesById.get(id);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Only the base adapters mapper and the core UI mapper are added. The rest are found by name
    // at run time, as the block comment inside this method says.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* (module mappers: androidx's DataBinderMapperImpl loads each one that is in the build by its name)
    result.add(new com.renrovo.divamobilelib.DataBinderMapperImpl());
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    */
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  public static final class InnerBrLookup {
    /**
     * Binding variable ids 0 to 2 with their names. Id 0 is the "_all" entry.
     */
    public static final SparseArray<String> namesById = new SparseArray<String>(3);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "item");
      namesById.put(2, "viewModel");
    }
  }

  public static final class InnerLayoutIdLookup {
    /**
     * The reverse of getDataBinder's tag checks. Each key is the exact tag string one switch case
     * accepts, so a key here and its matching case must be changed together.
     */
    public static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(12);

    static {
      idsByName.put("layout/category_video_item_list_item_0", R.layout.category_video_item_list_item);
      idsByName.put("layout/core_media_album_medium_item_0", R.layout.core_media_album_medium_item);
      idsByName.put("layout/home_favorite_news_item_list_item_0", R.layout.home_favorite_news_item_list_item);
      idsByName.put("layout/home_favorite_news_list_item_0", R.layout.home_favorite_news_list_item);
      idsByName.put("layout/home_favorite_video_item_list_item_0", R.layout.home_favorite_video_item_list_item);
      idsByName.put("layout/home_latest_news_item_list_item_0", R.layout.home_latest_news_item_list_item);
      idsByName.put("layout/home_small_latest_news_item_list_item_0", R.layout.home_small_latest_news_item_list_item);
      idsByName.put("layout/medium_albums_list_item_0", R.layout.medium_albums_list_item);
      idsByName.put("layout/medium_videos_list_item_0", R.layout.medium_videos_list_item);
      idsByName.put("layout/news_pager_item_list_item_0", R.layout.news_pager_item_list_item);
      idsByName.put("layout/search_medium_videos_list_item_0", R.layout.search_medium_videos_list_item);
      idsByName.put("layout/search_news_land_list_item_0", R.layout.search_news_land_list_item);
    }
  }
}
