/*
 * Maps this module's match-centre layouts to their generated binding classes. A layout resource id
 * becomes a local index through INTERNAL_LAYOUT_ID_LOOKUP. The tag on the inflated root is checked
 * before the binding is built, and only the lineup team item chooses between two classes by tag.
 * getLayoutId runs the reverse path from tag to resource id through LayoutTagIds, and
 * convertBrIdToString names the four variable ids. collectDependencies lists the other mappers the
 * data-binding library consults whenever this class returns null or 0.
 */
package com.jalleria.peltavio;

import app.peltavio.binding.LineupsBinding;
import app.peltavio.binding.LineupsAltBinding;
import app.peltavio.binding.LineupsContainerBinding;
import app.peltavio.binding.MatchDataLayoutBinding;
import app.peltavio.binding.MatchResultsListItemCompactBinding;
import app.peltavio.binding.TitleTextBinding;
import app.peltavio.binding.MatchStatsViewBinding2;
import app.peltavio.binding.MatchStatsViewAltBinding;
import app.peltavio.binding.SectionHeaderBinding;
import app.peltavio.binding.MatchStatsViewCompactBinding;
import app.peltavio.binding.MatchStatsViewBinding;
import app.peltavio.binding.MatchStatsItemBinding;
import app.peltavio.binding.TeamPageResultBinding;
import app.peltavio.binding.MatchResultsListItemBinding;
import app.peltavio.binding.MatchStatsChartsBinding;
import app.peltavio.binding.MatchStatsComparisonBinding;
/* the standings rows (their layout, match_center_standings_item_list_item, is absent):
import app.peltavio.binding.StandingsListItemBinding;
*/

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.coreuimatchcenter.standings.StandingsListItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for an unregistered layout, and
   * getDataBinder treats 0 as not belonging here. The indices are named for layouts while the
   * classes they produce carry other names, so the switch is where to see which class each index
   * yields.
   */
  private static final int LAYOUT_MATCHCENTERCOMPARISONHEADERITEM = 1;

  private static final int LAYOUT_MATCHCENTERCOMPARISONPAGERTEAMITEM = 2;

  private static final int LAYOUT_MATCHCENTERDEFENSESTATSLISTITEM = 3;

  private static final int LAYOUT_MATCHCENTERFOULSSTATSLISTITEM = 4;

  private static final int LAYOUT_MATCHCENTERLINEUPTEAMLISTITEM = 5;

  private static final int LAYOUT_MATCHCENTERLINEUPSFIELDLISTITEM = 6;

  private static final int LAYOUT_MATCHCENTERPASSESSTATSLISTITEM = 7;

  private static final int LAYOUT_MATCHCENTERPOSITIONDIVIDERITEM = 8;

  private static final int LAYOUT_MATCHCENTERRESULTSFIVEMATCHESLISTITEM = 9;

  private static final int LAYOUT_MATCHCENTERRESULTSLISTITEM = 10;

  private static final int LAYOUT_MATCHCENTERSHOTSSTATSLISTITEM = 11;

  private static final int LAYOUT_MATCHCENTERSTANDINGSITEMLISTITEM = 12;

  private static final int LAYOUT_MATCHCENTERSTATTITLEVIEW = 13;

  private static final int LAYOUT_MATCHCENTERSTATSCHARTSLISTITEM = 14;

  private static final int LAYOUT_MATCHCENTERSTATSCOMPARISONLISTITEM = 15;

  private static final int LAYOUT_MATCHCENTERSTATSLISTITEM = 16;

  // Maps layout resource ids to the local binding indices used below
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Entries are keyed by resource id, so their order does not matter; each key needs a case in
    // getDataBinder and its tags in LayoutTagIds.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_lineup_team_list_item, LAYOUT_MATCHCENTERLINEUPTEAMLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_lineups_field_list_item, LAYOUT_MATCHCENTERLINEUPSFIELDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_position_divider_item, LAYOUT_MATCHCENTERPOSITIONDIVIDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_comparison_header_item, LAYOUT_MATCHCENTERCOMPARISONHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_results_list_item, LAYOUT_MATCHCENTERRESULTSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_defense_stats_list_item, LAYOUT_MATCHCENTERDEFENSESTATSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_fouls_stats_list_item, LAYOUT_MATCHCENTERFOULSSTATSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_passes_stats_list_item, LAYOUT_MATCHCENTERPASSESSTATSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_shots_stats_list_item, LAYOUT_MATCHCENTERSHOTSSTATSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_stat_title_view, LAYOUT_MATCHCENTERSTATTITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_stats_list_item, LAYOUT_MATCHCENTERSTATSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_comparison_pager_team_item, LAYOUT_MATCHCENTERCOMPARISONPAGERTEAMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_results_five_matches_list_item, LAYOUT_MATCHCENTERRESULTSFIVEMATCHESLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_stats_charts_list_item, LAYOUT_MATCHCENTERSTATSCHARTSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_stats_comparison_list_item, LAYOUT_MATCHCENTERSTATSCOMPARISONLISTITEM);
    /* the standings rows (their layout, match_center_standings_item_list_item, is absent):
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_center_standings_item_list_item, LAYOUT_MATCHCENTERSTANDINGSITEMLISTITEM);
    */
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unregistered layoutId gives 0 and goes straight to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each layout root carries a tag of the form folder/name_0; a missing tag on a registered
      // layout throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Example: R.layout.match_center_lineup_team_list_item maps to index 5. The "layout/…_0"
        // tag yields LineupsBinding and the "layout-sw600dp/…_0" tag yields LineupsAltBinding, the
        // only layout here with an sw600dp variant.
        case  LAYOUT_MATCHCENTERLINEUPTEAMLISTITEM: {
          if ("layout/match_center_lineup_team_list_item_0".equals(tag)) {
            return new LineupsBinding(bindingComponent, view);
          }
          if ("layout-sw600dp/match_center_lineup_team_list_item_0".equals(tag)) {
            return new LineupsAltBinding(bindingComponent, view);
          }
          // Any other tag, including one from a resource folder not tested above, ends in this
          // exception rather than a null return.
          throw new IllegalArgumentException("The tag for match_center_lineup_team_list_item is invalid. Received: " + tag);
        }
        // Binding class names do not follow the layout names here: the lineups field item is bound
        // by LineupsContainerBinding.
        case  LAYOUT_MATCHCENTERLINEUPSFIELDLISTITEM: {
          if ("layout/match_center_lineups_field_list_item_0".equals(tag)) {
            return new LineupsContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_lineups_field_list_item is invalid. Received: " + tag);
        }
        // The position divider item is likewise bound by a differently named class,
        // MatchDataLayoutBinding.
        case  LAYOUT_MATCHCENTERPOSITIONDIVIDERITEM: {
          if ("layout/match_center_position_divider_item_0".equals(tag)) {
            return new MatchDataLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_position_divider_item is invalid. Received: " + tag);
        }
        // The comparison header binds through TitleTextBinding, which differs from the
        // SectionHeaderBinding used for the stat title view further down.
        case  LAYOUT_MATCHCENTERCOMPARISONHEADERITEM: {
          if ("layout/match_center_comparison_header_item_0".equals(tag)) {
            return new TitleTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_comparison_header_item is invalid. Received: " + tag);
        }
        // The results list item gets the compact results binding, while the five-matches item gets
        // MatchResultsListItemBinding; swapping the two would hand views to the wrong class.
        case  LAYOUT_MATCHCENTERRESULTSLISTITEM: {
          if ("layout/match_center_results_list_item_0".equals(tag)) {
            return new MatchResultsListItemCompactBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_results_list_item is invalid. Received: " + tag);
        }
        // The defense, fouls, passes and shots items each map to a different MatchStats binding
        // class, so a layout change in one must be matched in its own class.
        case  LAYOUT_MATCHCENTERDEFENSESTATSLISTITEM: {
          if ("layout/match_center_defense_stats_list_item_0".equals(tag)) {
            return new MatchStatsViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_defense_stats_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MATCHCENTERFOULSSTATSLISTITEM: {
          if ("layout/match_center_fouls_stats_list_item_0".equals(tag)) {
            return new MatchStatsItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_fouls_stats_list_item is invalid. Received: " + tag);
        }
        // Passes use MatchStatsViewBinding2, which is separate from the MatchStatsViewBinding
        // built for defense above.
        case  LAYOUT_MATCHCENTERPASSESSTATSLISTITEM: {
          if ("layout/match_center_passes_stats_list_item_0".equals(tag)) {
            return new MatchStatsViewBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_passes_stats_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MATCHCENTERSHOTSSTATSLISTITEM: {
          if ("layout/match_center_shots_stats_list_item_0".equals(tag)) {
            return new MatchStatsViewAltBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_shots_stats_list_item is invalid. Received: " + tag);
        }
        // Index 13 covers the stat title view; only its default-folder tag is accepted.
        case  LAYOUT_MATCHCENTERSTATTITLEVIEW: {
          if ("layout/match_center_stat_title_view_0".equals(tag)) {
            return new SectionHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_stat_title_view is invalid. Received: " + tag);
        }
        // The generic stats list item is bound by the compact stats view class, not the one used
        // for defense or passes.
        case  LAYOUT_MATCHCENTERSTATSLISTITEM: {
          if ("layout/match_center_stats_list_item_0".equals(tag)) {
            return new MatchStatsViewCompactBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_stats_list_item is invalid. Received: " + tag);
        }
        // The pager team item is bound by TeamPageResultBinding; its tag map entry is the plain
        // layout folder only.
        case  LAYOUT_MATCHCENTERCOMPARISONPAGERTEAMITEM: {
          if ("layout/match_center_comparison_pager_team_item_0".equals(tag)) {
            return new TeamPageResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_comparison_pager_team_item is invalid. Received: " + tag);
        }
        // Index 9, the five-matches item, gets the full results binding; see the compact one at
        // index 10 above.
        case  LAYOUT_MATCHCENTERRESULTSFIVEMATCHESLISTITEM: {
          if ("layout/match_center_results_five_matches_list_item_0".equals(tag)) {
            return new MatchResultsListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_results_five_matches_list_item is invalid. Received: " + tag);
        }
        /* the standings rows (their layout, match_center_standings_item_list_item, is absent):
        case  LAYOUT_MATCHCENTERSTANDINGSITEMLISTITEM: {
          if ("layout/match_center_standings_item_list_item_0".equals(tag)) {
            // The layout holds a single bound view: the standings row
            StandingsListItemBinding binding = new StandingsListItemBinding(bindingComponent, view,
                (StandingsListItemView) ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null)[0]);
            // This is the same assembly as the lineups field case, with StandingsListItemView as
            // the only bound view.
            binding.dirtyFlags = -1L;
            binding.standingsView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for match_center_standings_item_list_item is invalid. Received: " + tag);
        }
        */
        case  LAYOUT_MATCHCENTERSTATSCHARTSLISTITEM: {
          // The charts and comparison items keep binding names close to their layouts, and each
          // still accepts only its default-folder tag.
          if ("layout/match_center_stats_charts_list_item_0".equals(tag)) {
            return new MatchStatsChartsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_stats_charts_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MATCHCENTERSTATSCOMPARISONLISTITEM: {
          if ("layout/match_center_stats_comparison_list_item_0".equals(tag)) {
            return new MatchStatsComparisonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for match_center_stats_comparison_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because every registered
    // index has a case that either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a registered layout only the first view's tag is checked; no case builds a multi-root
    // binding, so the result is null for every layout.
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
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    // Example: both "layout-sw600dp/match_center_lineup_team_list_item_0" and the plain "layout/"
    // tag return R.layout.match_center_lineup_team_list_item, the reverse of the two branches in
    // getDataBinder.
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids 0 to 3 are listed in VariableNames; any other id gives null.
    String tmpVal = VariableNames.idToVariableName.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The returned mappers handle whatever this class cannot resolve: the base adapters mapper
    // first, then the standings and teams mappers, and last the core UI mapper.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* the match-centre views' mapper (out of the build) and the radio's (absent from the tree)
    result.add(new com.jalleria.coreuimatchcenter.DataBinderMapperImpl());
    result.add(new com.jalleria.radio.DataBinderMapperImpl());
    */
    result.add(new com.jalleria.standings.DataBinderMapperImpl());
    result.add(new com.jalleria.teams.DataBinderMapperImpl());
    /* the shared components' mappers: absent from the tree
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    */
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  public static final class LayoutTagIds {
    /**
     * Sixteen tags cover fifteen layouts, because the lineup team item has both a default and an
     * sw600dp tag mapping to the same resource id.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(17);

    static {
      tagToLayoutId.put("layout/match_center_lineup_team_list_item_0", R.layout.match_center_lineup_team_list_item);
      tagToLayoutId.put("layout-sw600dp/match_center_lineup_team_list_item_0", R.layout.match_center_lineup_team_list_item);
      tagToLayoutId.put("layout/match_center_lineups_field_list_item_0", R.layout.match_center_lineups_field_list_item);
      tagToLayoutId.put("layout/match_center_position_divider_item_0", R.layout.match_center_position_divider_item);
      tagToLayoutId.put("layout/match_center_comparison_header_item_0", R.layout.match_center_comparison_header_item);
      tagToLayoutId.put("layout/match_center_results_list_item_0", R.layout.match_center_results_list_item);
      tagToLayoutId.put("layout/match_center_defense_stats_list_item_0", R.layout.match_center_defense_stats_list_item);
      tagToLayoutId.put("layout/match_center_fouls_stats_list_item_0", R.layout.match_center_fouls_stats_list_item);
      tagToLayoutId.put("layout/match_center_passes_stats_list_item_0", R.layout.match_center_passes_stats_list_item);
      tagToLayoutId.put("layout/match_center_shots_stats_list_item_0", R.layout.match_center_shots_stats_list_item);
      tagToLayoutId.put("layout/match_center_stat_title_view_0", R.layout.match_center_stat_title_view);
      tagToLayoutId.put("layout/match_center_stats_list_item_0", R.layout.match_center_stats_list_item);
      tagToLayoutId.put("layout/match_center_comparison_pager_team_item_0", R.layout.match_center_comparison_pager_team_item);
      tagToLayoutId.put("layout/match_center_results_five_matches_list_item_0", R.layout.match_center_results_five_matches_list_item);
      tagToLayoutId.put("layout/match_center_stats_charts_list_item_0", R.layout.match_center_stats_charts_list_item);
      tagToLayoutId.put("layout/match_center_stats_comparison_list_item_0", R.layout.match_center_stats_comparison_list_item);
      /* the standings rows (their layout, match_center_standings_item_list_item, is absent):
      tagToLayoutId.put("layout/match_center_standings_item_list_item_0", R.layout.match_center_standings_item_list_item);
      */

    }
  }

  public static final class VariableNames {
    /**
     * Ids run 0 to 3 with no gaps. "_all" at 0 is the library's id for all variables, and this
     * table adds playerDetailsHeader to the item and viewModel names.
     */
    public static final SparseArray<String> idToVariableName = new SparseArray<String>(4);

    static {
      idToVariableName.put(0, "_all");

      idToVariableName.put(1, "item");

      idToVariableName.put(2, "playerDetailsHeader");

      idToVariableName.put(3, "viewModel");

    }
  }
}
