/*
 * Maps this module's data-binding layouts to their binding classes, so that the data binding
 * runtime can get a ViewDataBinding for an inflated root view. A static SparseIntArray turns each
 * Android layout resource id into a small local id. getDataBinder switches on that local id,
 * checks the root view's tag against the expected "layout/..._0" or "layout-sw600dp/..._0" string,
 * and constructs the matching binding. getLayoutId does the reverse lookup from tag to resource id
 * through InnerLayoutIdLookup, and convertBrIdToString names binding variables through
 * InnerVariableNames. collectDependencies lists the mappers of other libraries that are consulted
 * alongside this one. All tables are filled in static initializers, so they are ready before any
 * lookup runs.
 */
package com.jalleria.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AlbumHeaderBindingImpl;
import app.databinding.CalendarCompetitionsBinding2;
import app.databinding.CalendarStandingsBinding;
import app.databinding.HeaderEventsBinding;
import app.databinding.ContainerBinding;
import app.databinding.HomeEventItemBinding;
import app.databinding.LinearContainerBinding;
import app.databinding.LastMatchBinding2;
import app.databinding.CalendarViewBinding;
import app.databinding.MatchInfoBinding;
import app.databinding.CalendarMonthItemBindingImpl;
import app.databinding.CalendarPromoItemBindingImpl;
/*
import app.databinding.CalendarMatchHeaderBinding;
import app.databinding.CalendarPrematchHeaderBindingImpl;
import app.databinding.ImageBindingImpl;
*/
import app.databinding.TextBindingImpl;
import app.databinding.FrameTextBindingImpl;
import app.databinding.SpaceBindingImpl;
import app.databinding.ArticleItemBinding;
import app.databinding.PlaceholderBinding;
import app.databinding.LabelBinding;
import app.databinding.ProgressBinding;
import app.databinding.ArticleHeaderBinding;
import app.databinding.SpinnerFormBinding;
import app.databinding.IconLabelBinding;
import app.databinding.NewsCategoryLargeBinding;
import app.databinding.SwitchItemBinding;
import app.databinding.SwitchSettingBinding;
import app.databinding.VideoPlayerBinding2;
import app.databinding.NewsCategoryBindingImpl;
import app.databinding.VideoEntitlementBinding;
import app.databinding.VideoLargeBinding;
import app.databinding.VideoPlayerBindingImpl;
import app.databinding.VideoGallerySplitBindingImpl;
import app.databinding.NewsHeaderBindingImpl;
import app.databinding.ToggleControlsBindingImpl;
import app.databinding.VideoGalleryBindingImpl;
import app.databinding.InfoTextBindingImpl;
import app.databinding.ImageCardBindingImpl;
import app.databinding.ResultsListBinding;
import app.databinding.NewsPagerBinding;
import app.databinding.SearchFieldBinding;
import app.databinding.SmallLatestBinding;
import app.databinding.SpacerBinding;
import app.databinding.TeamLogoBinding;
import app.databinding.HomeTeamsBinding;
import app.databinding.VideosHeaderBinding;
import app.databinding.VideosPagerBindingImpl;
import app.databinding.VideoListsBinding;
import app.databinding.VideoListsCopyBinding;
import app.databinding.NestedScrollBindingImpl;
import helpers.MapPairs;
import logging.LogFormat;
import support.MapEntries;

/*
import com.jalleria.coremedia.corenews.views.NewsPagerView;
import com.jalleria.coremedia.corevideo.views.VideoView;
import com.jalleria.home.calendar.views.CalendarCompetitionsView;
*/
import com.jalleria.home.calendar.views.CalendarLastMatchView;
/*
import com.jalleria.home.calendar.views.CalendarMatchHeaderView;
*/
import com.jalleria.home.calendar.views.CalendarPrematchHeaderView;
/*
import com.jalleria.home.calendar.views.CalendarPromoItemView;
*/
import com.jalleria.home.calendar.views.match.CalendarMonthItemView;
/*
import com.jalleria.home.calendar.views.match.CalendarView;
*/
import com.jalleria.home.news.view.AlbumHeaderView;
import com.jalleria.home.news.view.HomeTeamsView;
import com.jalleria.home.news.view.NewsCategoryLargeView;
import com.jalleria.home.news.view.NewsCategorySmallLatestView;
/*
import com.jalleria.home.news.view.NewsCategorySmallView;
*/
import com.jalleria.home.news.view.NewsHeaderView;
/*
import com.jalleria.home.video.views.CategoryVideosLargeView;
*/
import com.jalleria.home.video.views.VideosHeaderView;
/*
import com.jalleria.home.video.views.VideosPagerView;
*/

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper with four final overrides. It keeps no instance state, so
 * every instance reads the same static tables, and creating several instances costs nothing beyond
 * the objects themselves.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by R.layout resource id and valued with the LAYOUT_ constants below. It is public and
     * mutable, so any put made elsewhere changes which views getDataBinder accepts. The 48 is only
     * an initial capacity equal to the highest local id; SparseIntArray grows on demand and does
     * not bound the number of entries.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(48);

    /**
     * Local ids start at 1 because SparseIntArray.get yields 0 for a missing key. A value of 0 can
     * therefore only mean that the layout is not one of this mapper's, which is what the > 0 tests
     * in both getDataBinder overloads rely on.
     */
    private static final int LAYOUT_HOMEALBUMHEADERLISTITEM = 1;

    private static final int LAYOUT_HOMECALENDARCOMPETITIONLISTITEM = 2;

    private static final int LAYOUT_HOMECALENDARCOMPETITIONPAGE = 3;

    private static final int LAYOUT_HOMECALENDAREVENTLISTITEM = 4;

    private static final int LAYOUT_HOMECALENDARHEADERAWAYGOAL = 5;

    private static final int LAYOUT_HOMECALENDARHEADEREVENTLISTITEM = 6;

    private static final int LAYOUT_HOMECALENDARHEADERHOMEGOAL = 7;

    private static final int LAYOUT_HOMECALENDARLASTMATCHLISTITEM = 8;

    private static final int LAYOUT_HOMECALENDARLISTITEM = 9;

    private static final int LAYOUT_HOMECALENDARMATCHHEADERLISTITEM = 10;

    private static final int LAYOUT_HOMECALENDARMONTHMATCHITEMVIEW = 11;

    private static final int LAYOUT_HOMECALENDARPAGERITEMLIST = 12;

    private static final int LAYOUT_HOMECALENDARPREMATCHHEADERLISTITEM = 13;

    private static final int LAYOUT_HOMECALENDARPROMOLISTITEM = 14;

    private static final int LAYOUT_HOMECALENDARSERIALLISTITEM = 15;

    private static final int LAYOUT_HOMECONTENTERRORLISTITEM = 16;

    private static final int LAYOUT_HOMECONTENTLOADINGLISTITEM = 17;

    private static final int LAYOUT_HOMELARGENEWSLISTITEM = 18;

    private static final int LAYOUT_HOMELATESTVIDEOITEMLISTITEM = 19;

    private static final int LAYOUT_HOMELATESTVIDEOLISTITEM = 20;

    private static final int LAYOUT_HOMEMYVIDEOLISTITEM = 21;

    private static final int LAYOUT_HOMENEWSCATEGORYITEMLISTITEM = 22;

    private static final int LAYOUT_HOMENEWSCATEGORYLISTITEM = 23;

    private static final int LAYOUT_HOMENEWSHEADERLISTITEM = 24;

    private static final int LAYOUT_HOMENEWSLISTITEMLISTITEM = 25;

    private static final int LAYOUT_HOMENEWSLISTLISTITEM = 26;

    private static final int LAYOUT_HOMENEWSPAGERLISTITEM = 27;

    private static final int LAYOUT_HOMESEARCHITEM = 28;

    private static final int LAYOUT_HOMESMALLLATESTNEWSLISTITEM = 29;

    private static final int LAYOUT_HOMESPACELISTITEM = 30;

    private static final int LAYOUT_HOMETEAMSITEMLISTITEM = 31;

    private static final int LAYOUT_HOMETEAMSLISTITEM = 32;

    private static final int LAYOUT_HOMEVIDEOSHEADERLISTITEM = 33;

    private static final int LAYOUT_HOMEVIDEOSPAGERITEMLISTITEM = 34;

    private static final int LAYOUT_HOMEVIDEOSPAGERLISTITEM = 35;

    private static final int LAYOUT_INCLUDEHOMECALENDARHEADERGOALS = 36;

    private static final int LAYOUT_LISTITEMMENUPARENT = 37;

    private static final int LAYOUT_LISTITEMMENUSIMPLE = 38;

    private static final int LAYOUT_LISTITEMMENUSPACESEPARATOR = 39;

    private static final int LAYOUT_LISTITEMMENUSUBITEM = 40;

    private static final int LAYOUT_LISTITEMNOTIFICATIONS = 41;

    private static final int LAYOUT_LISTITEMNOTIFICATIONSSUBPARENT = 42;

    private static final int LAYOUT_LISTITEMSETTINGSLANGUAGE = 43;

    private static final int LAYOUT_LISTITEMSETTINGSSIMPLE = 44;

    private static final int LAYOUT_LISTSUBITEMNOTIFICATIONS = 45;

    private static final int LAYOUT_PROMOLISTITEM = 46;

    private static final int LAYOUT_VIDEOSCATEGORIESLISTITEM = 47;

    private static final int LAYOUT_VIDEOSIMAGESITEMLISTITEM = 48;

    static {
        // The static block runs once, at class initialization, before any getDataBinder call can
        // read layoutIds. A put with a key already present would overwrite the earlier local id,
        // since SparseIntArray keeps one value per key.
        layoutIds.put(R.layout.home_album_header_list_item, LAYOUT_HOMEALBUMHEADERLISTITEM);
        layoutIds.put(R.layout.home_calendar_competition_list_item, LAYOUT_HOMECALENDARCOMPETITIONLISTITEM);
        layoutIds.put(R.layout.home_calendar_competition_page, LAYOUT_HOMECALENDARCOMPETITIONPAGE);
        layoutIds.put(R.layout.home_calendar_event_list_item, LAYOUT_HOMECALENDAREVENTLISTITEM);
        /*
        layoutIds.put(R.layout.home_calendar_header_away_goal, LAYOUT_HOMECALENDARHEADERAWAYGOAL);
        */
        layoutIds.put(R.layout.home_calendar_header_event_list_item, LAYOUT_HOMECALENDARHEADEREVENTLISTITEM);
        /*
        layoutIds.put(R.layout.home_calendar_header_home_goal, LAYOUT_HOMECALENDARHEADERHOMEGOAL);
        */
        layoutIds.put(R.layout.home_calendar_last_match_list_item, LAYOUT_HOMECALENDARLASTMATCHLISTITEM);
        // Worked example: inflating home_calendar_list_item looks up local id 9. getDataBinder
        // then requires the tag "layout/home_calendar_list_item_0" and returns a new
        // CalendarViewBinding.
        layoutIds.put(R.layout.home_calendar_list_item, LAYOUT_HOMECALENDARLISTITEM);
        /*
        layoutIds.put(R.layout.home_calendar_match_header_list_item, LAYOUT_HOMECALENDARMATCHHEADERLISTITEM);
        */
        layoutIds.put(R.layout.home_calendar_month_match_item_view, LAYOUT_HOMECALENDARMONTHMATCHITEMVIEW);
        // home_calendar_pager_item_list maps to 12, whose case builds
        // CalendarMonthItemBindingImpl. The binding class comes from the switch alone, so renaming
        // a constant changes nothing as long as the put and the case use the same one.
        layoutIds.put(R.layout.home_calendar_pager_item_list, LAYOUT_HOMECALENDARPAGERITEMLIST);
        /*
        layoutIds.put(R.layout.home_calendar_prematch_header_list_item, LAYOUT_HOMECALENDARPREMATCHHEADERLISTITEM);
        */
        layoutIds.put(R.layout.home_calendar_promo_list_item, LAYOUT_HOMECALENDARPROMOLISTITEM);
        /*
        layoutIds.put(R.layout.home_calendar_serial_list_item, LAYOUT_HOMECALENDARSERIALLISTITEM);
        layoutIds.put(R.layout.home_content_error_list_item, LAYOUT_HOMECONTENTERRORLISTITEM);
        */
        layoutIds.put(R.layout.home_content_loading_list_item, LAYOUT_HOMECONTENTLOADINGLISTITEM);
        // These puts register the news and video list items, local ids 18 through 35. Their order
        // does not matter, because each put is keyed by a distinct resource id.
        layoutIds.put(R.layout.home_large_news_list_item, LAYOUT_HOMELARGENEWSLISTITEM);
        layoutIds.put(R.layout.home_latest_video_item_list_item, LAYOUT_HOMELATESTVIDEOITEMLISTITEM);
        layoutIds.put(R.layout.home_latest_video_list_item, LAYOUT_HOMELATESTVIDEOLISTITEM);
        layoutIds.put(R.layout.home_my_video_list_item, LAYOUT_HOMEMYVIDEOLISTITEM);
        layoutIds.put(R.layout.home_news_category_item_list_item, LAYOUT_HOMENEWSCATEGORYITEMLISTITEM);
        layoutIds.put(R.layout.home_news_category_list_item, LAYOUT_HOMENEWSCATEGORYLISTITEM);
        layoutIds.put(R.layout.home_news_header_list_item, LAYOUT_HOMENEWSHEADERLISTITEM);
        layoutIds.put(R.layout.home_news_list_item_list_item, LAYOUT_HOMENEWSLISTITEMLISTITEM);
        layoutIds.put(R.layout.home_news_list_list_item, LAYOUT_HOMENEWSLISTLISTITEM);
        layoutIds.put(R.layout.home_news_pager_list_item, LAYOUT_HOMENEWSPAGERLISTITEM);
        layoutIds.put(R.layout.home_search_item, LAYOUT_HOMESEARCHITEM);
        layoutIds.put(R.layout.home_small_latest_news_list_item, LAYOUT_HOMESMALLLATESTNEWSLISTITEM);
        layoutIds.put(R.layout.home_space_list_item, LAYOUT_HOMESPACELISTITEM);
        layoutIds.put(R.layout.home_teams_item_list_item, LAYOUT_HOMETEAMSITEMLISTITEM);
        layoutIds.put(R.layout.home_teams_list_item, LAYOUT_HOMETEAMSLISTITEM);
        layoutIds.put(R.layout.home_videos_header_list_item, LAYOUT_HOMEVIDEOSHEADERLISTITEM);
        // Local 35 is put before local 34. This is harmless, since SparseIntArray keeps its keys
        // sorted by resource id no matter the insertion order.
        layoutIds.put(R.layout.home_videos_pager_list_item, LAYOUT_HOMEVIDEOSPAGERLISTITEM);
        layoutIds.put(R.layout.home_videos_pager_item_list_item, LAYOUT_HOMEVIDEOSPAGERITEMLISTITEM);
        /*
        layoutIds.put(R.layout.include_home_calendar_header_goals, LAYOUT_INCLUDEHOMECALENDARHEADERGOALS);
        */
        layoutIds.put(R.layout.list_item_menu_parent, LAYOUT_LISTITEMMENUPARENT);
        layoutIds.put(R.layout.list_item_menu_simple, LAYOUT_LISTITEMMENUSIMPLE);
        layoutIds.put(R.layout.list_item_menu_space_separator, LAYOUT_LISTITEMMENUSPACESEPARATOR);
        layoutIds.put(R.layout.list_item_menu_subitem, LAYOUT_LISTITEMMENUSUBITEM);
        layoutIds.put(R.layout.list_item_notifications, LAYOUT_LISTITEMNOTIFICATIONS);
        layoutIds.put(R.layout.list_item_notifications_sub_parent, LAYOUT_LISTITEMNOTIFICATIONSSUBPARENT);
        layoutIds.put(R.layout.list_item_settings_language, LAYOUT_LISTITEMSETTINGSLANGUAGE);
        layoutIds.put(R.layout.list_item_settings_simple, LAYOUT_LISTITEMSETTINGSSIMPLE);
        layoutIds.put(R.layout.list_sub_item_notifications, LAYOUT_LISTSUBITEMNOTIFICATIONS);
        layoutIds.put(R.layout.promo_list_item, LAYOUT_PROMOLISTITEM);
        layoutIds.put(R.layout.videos_categories_list_item, LAYOUT_VIDEOSCATEGORIESLISTITEM);
        // A layout added later needs a constant, a put here, a case in getDataBinder and a tag in
        // InnerLayoutIdLookup. If one of these is skipped, getLayoutId and getDataBinder disagree
        // about which layouts this mapper knows.
        layoutIds.put(R.layout.videos_images_item_list_item, LAYOUT_VIDEOSIMAGESITEMLISTITEM);
    }

    /**
     * Returns the mappers of libraries this module's bindings depend on, so that layouts from
     * those libraries can also be resolved. The caller collects them next to this mapper and tries
     * them for ids that this one does not know.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The 9 is only an initial capacity; the list ends up holding the two mappers added below.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
        // The androidx base adapters mapper comes first, ahead of the coreui mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        /*
        result.add(new com.renrovo.divamobilelib.DataBinderMapperImpl());
        result.add(new com.jalleria.coremedia.DataBinderMapperImpl());
        result.add(new com.jalleria.coreuimatchcenter.DataBinderMapperImpl());
        result.add(new com.jalleria.profile.DataBinderMapperImpl());
        result.add(new com.jalleria.search.DataBinderMapperImpl());
        result.add(new com.jalleria.web.DataBinderMapperImpl());
        result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
        */
        result.add(new com.galvimex.coreui.DataBinderMapperImpl());
        // Each call builds a new list with new mapper instances, so callers may keep or modify the
        // result without affecting later calls.
        return result;
    }

    /**
     * Turns a BR variable id into its name by reading InnerVariableNames. For example, 1 gives
     * "item" and 2 gives "viewModel". Any id outside 0 to 2 returns null, because SparseArray.get
     * returns null for a missing key.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        return InnerVariableNames.names.get(localId);
    }

    /**
     * Builds the binding for a single root view. It translates the resource id to a local id,
     * insists on a non-null tag, and then lets the tag choose between the default layout and, for
     * three layouts, an sw600dp variant. It returns null when the layout is not this mapper's,
     * throws RuntimeException when the tag is missing, and throws IllegalArgumentException when
     * the tag does not match.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 when layoutId is absent, as for a layout from a dependency
        // library. The check below then skips straight to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only layouts registered in layoutIds reach the tag check. An unknown id never reads the
        // view's tag, so an untagged view from another module does not throw here.
        if(localizedLayoutId > 0) {
            // The root tag holds the resource folder and layout name that the view was inflated
            // from. The switch uses it to tell which variant, and so which binding class, applies.
            Object tag = view.getTag();
            if(tag == null) {
                // A missing tag stops every registered layout before the switch. The message is
                // the same whichever layout was requested.
                throw new RuntimeException("view must have a tag");
            }
            // Each case either returns a new binding or throws, so none falls through into the
            // next. A local id with no case here leaves the switch and reaches the final return
            // null.
            switch(localizedLayoutId) {
                case  LAYOUT_HOMEALBUMHEADERLISTITEM: {
                    // Calling equals on the constant keeps a non-String or unexpected tag from
                    // failing with anything other than the IllegalArgumentException below; equals
                    // simply yields false.
                    if ("layout/home_album_header_list_item_0".equals(tag)) {
                        // The binding receives the component and the whole root view and finds its
                        // child views itself. This mapper does not walk the hierarchy.
                        return new AlbumHeaderBindingImpl(component, view);
                    }
                    // LogFormat.format receives the fixed prefix, which names the expected layout,
                    // together with the tag that was actually found. The exception message
                    // therefore shows both when a view is bound against the wrong layout id.
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_album_header_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMECALENDARCOMPETITIONLISTITEM: {
                    if ("layout/home_calendar_competition_list_item_0".equals(tag)) {
                        // Local 2 accepts only the default-folder tag. A copy of this layout
                        // inflated from another resource folder would carry a different prefix and
                        // be rejected.
                        return new CalendarCompetitionsBinding2(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_competition_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMECALENDARCOMPETITIONPAGE: {
                    if ("layout/home_calendar_competition_page_0".equals(tag)) {
                        // Local 3, home_calendar_competition_page, builds
                        // CalendarStandingsBinding. The case is chosen by layout id alone, and the
                        // tag only confirms it.
                        return new CalendarStandingsBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_competition_page is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMECALENDAREVENTLISTITEM: {
                    if ("layout/home_calendar_event_list_item_0".equals(tag)) {
                        // Local 4. Like most cases, it has one accepted tag, so equals is tried
                        // exactly once before the throw.
                        return new HeaderEventsBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_event_list_item is invalid. Received: ", tag));
                }
                /* (R8 inlined the binding's generated constructor here: ViewDataBinding.mapBindings and setRootTag are
                   protected, the fields it sets are the binding's own; and its layout is absent)
                case  LAYOUT_HOMECALENDARHEADERAWAYGOAL: {
                    if ("layout/home_calendar_header_away_goal_0".equals(tag)) {
                        // Three slots: slot 0 is the root LinearLayout, and slots 1 and 2 are the
                        // two TextViews. The fifth argument is the binding class's own
                        // viewsWithIds table.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, ContainerBinding.viewsWithIds);
                        LinearLayout container = (LinearLayout) bindings[0];
                        // Only the root container is passed to the binding. The two TextViews are
                        // cast here, so a layout whose slot 1 or 2 is not a TextView fails with
                        // ClassCastException before the binding is built.
                        TextView secondText = (TextView) bindings[2];
                        TextView firstText = (TextView) bindings[1];
                        ContainerBinding binding = new ContainerBinding(component, view, container);
                        binding.dirtyFlags = -1L;
                        binding.container.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_header_away_goal is invalid. Received: ", tag));
                }
                */
                case  LAYOUT_HOMECALENDARHEADEREVENTLISTITEM: {
                    if ("layout/home_calendar_header_event_list_item_0".equals(tag)) {
                        // Local 6 builds HomeEventItemBinding for
                        // home_calendar_header_event_list_item.
                        return new HomeEventItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_header_event_list_item is invalid. Received: ", tag));
                }
                /* (R8 inlined the binding's generated constructor here: ViewDataBinding.mapBindings and setRootTag are
                   protected, the fields it sets are the binding's own; and its layout is absent)
                case  LAYOUT_HOMECALENDARHEADERHOMEGOAL: {
                    if ("layout/home_calendar_header_home_goal_0".equals(tag)) {
                        // Same three-slot shape as the away-goal case, but read in order 0, 1, 2,
                        // and with LinearContainerBinding's viewsWithIds table.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, LinearContainerBinding.viewsWithIds);
                        LinearLayout container = (LinearLayout) bindings[0];
                        TextView firstText = (TextView) bindings[1];
                        TextView secondText = (TextView) bindings[2];
                        LinearContainerBinding binding = new LinearContainerBinding(component, view, container);
                        binding.dirtyFlags = -1L;
                        binding.container.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_header_home_goal is invalid. Received: ", tag));
                }
                */
                case  LAYOUT_HOMECALENDARLASTMATCHLISTITEM: {
                    if ("layout/home_calendar_last_match_list_item_0".equals(tag)) {
                        // Local 8 builds LastMatchBinding2 once its tag matches.
                        return new LastMatchBinding2(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_last_match_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMECALENDARLISTITEM: {
                    if ("layout/home_calendar_list_item_0".equals(tag)) {
                        // Local 9. See the worked example on its put in the static block.
                        return new CalendarViewBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_list_item is invalid. Received: ", tag));
                }
                /* (its layout is absent)
                case  LAYOUT_HOMECALENDARMATCHHEADERLISTITEM: {
                    if ("layout/home_calendar_match_header_list_item_0".equals(tag)) {
                        CalendarMatchHeaderView matchHeaderView = (CalendarMatchHeaderView) ViewDataBinding.mapBindings(component, view, 1, null, null)[0];
                        CalendarMatchHeaderBinding binding = new CalendarMatchHeaderBinding(component, view, matchHeaderView);
                        binding.dirtyFlags = -1L;
                        binding.matchHeaderView.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_match_header_list_item is invalid. Received: ", tag));
                }
                */
                case  LAYOUT_HOMECALENDARMONTHMATCHITEMVIEW: {
                    if ("layout/home_calendar_month_match_item_view_0".equals(tag)) {
                        // Local 11, home_calendar_month_match_item_view, builds MatchInfoBinding.
                        return new MatchInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_month_match_item_view is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMECALENDARPAGERITEMLIST: {
                    if ("layout/home_calendar_pager_item_list_0".equals(tag)) {
                        // Local 12 builds CalendarMonthItemBindingImpl once its tag matches.
                        return new CalendarMonthItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_pager_item_list is invalid. Received: ", tag));
                }
                /* (its layout is absent)
                case  LAYOUT_HOMECALENDARPREMATCHHEADERLISTITEM: {
                    if ("layout/home_calendar_prematch_header_list_item_0".equals(tag)) {
                        CalendarPrematchHeaderView prematchHeaderView = (CalendarPrematchHeaderView) ViewDataBinding.mapBindings(component, view, 1, null, null)[0];
                        CalendarPrematchHeaderBindingImpl binding = new CalendarPrematchHeaderBindingImpl(component, view, prematchHeaderView);
                        binding.dirtyFlags = -1L;
                        binding.prematchHeaderView.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_prematch_header_list_item is invalid. Received: ", tag));
                }
                */
                case  LAYOUT_HOMECALENDARPROMOLISTITEM: {
                    if ("layout/home_calendar_promo_list_item_0".equals(tag)) {
                        // Local 14 builds CalendarPromoItemBindingImpl once its tag matches.
                        return new CalendarPromoItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_promo_list_item is invalid. Received: ", tag));
                }
                /* (its layout is absent)
                case  LAYOUT_HOMECALENDARSERIALLISTITEM: {
                    if ("layout/home_calendar_serial_list_item_0".equals(tag)) {
                        return new ImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_calendar_serial_list_item is invalid. Received: ", tag));
                }
                */
                case  LAYOUT_HOMECONTENTERRORLISTITEM: {
                    if ("layout/home_content_error_list_item_0".equals(tag)) {
                        // The error placeholder layout is bound to PlaceholderBinding when its tag
                        // matches.
                        return new PlaceholderBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_content_error_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMECONTENTLOADINGLISTITEM: {
                    if ("layout/home_content_loading_list_item_0".equals(tag)) {
                        // Local 17, the loading item, builds ProgressBinding.
                        return new ProgressBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_content_loading_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMELARGENEWSLISTITEM: {
                    if ("layout/home_large_news_list_item_0".equals(tag)) {
                        // Local 18 builds NewsCategoryLargeBinding for home_large_news_list_item.
                        return new NewsCategoryLargeBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_large_news_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMELATESTVIDEOITEMLISTITEM: {
                    if ("layout/home_latest_video_item_list_item_0".equals(tag)) {
                        // Local 19 builds VideoEntitlementBinding; local 20 below builds
                        // VideoLargeBinding.
                        return new VideoEntitlementBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_latest_video_item_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMELATESTVIDEOLISTITEM: {
                    if ("layout/home_latest_video_list_item_0".equals(tag)) {
                        return new VideoLargeBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_latest_video_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMEMYVIDEOLISTITEM: {
                    if ("layout/home_my_video_list_item_0".equals(tag)) {
                        // Local 21, home_my_video_list_item, builds VideoPlayerBindingImpl.
                        return new VideoPlayerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_my_video_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMENEWSCATEGORYITEMLISTITEM: {
                    if ("layout/home_news_category_item_list_item_0".equals(tag)) {
                        // Local 22 builds ToggleControlsBindingImpl for
                        // home_news_category_item_list_item.
                        return new ToggleControlsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_news_category_item_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMENEWSCATEGORYLISTITEM: {
                    if ("layout/home_news_category_list_item_0".equals(tag)) {
                        return new NewsCategoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_news_category_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMENEWSHEADERLISTITEM: {
                    if ("layout/home_news_header_list_item_0".equals(tag)) {
                        // Local 24 builds NewsHeaderBindingImpl once its tag matches.
                        return new NewsHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_news_header_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMENEWSLISTITEMLISTITEM: {
                    if ("layout/home_news_list_item_list_item_0".equals(tag)) {
                        // Local 25 builds InfoTextBindingImpl once its tag matches.
                        return new InfoTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_news_list_item_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMENEWSLISTLISTITEM: {
                    if ("layout/home_news_list_list_item_0".equals(tag)) {
                        return new ResultsListBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_news_list_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMENEWSPAGERLISTITEM: {
                    if ("layout/home_news_pager_list_item_0".equals(tag)) {
                        // Local 27 builds NewsPagerBinding. Its tag is also one that
                        // InnerLayoutIdLookup maps back to the same layout.
                        return new NewsPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_news_pager_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMESEARCHITEM: {
                    if ("layout/home_search_item_0".equals(tag)) {
                        // Local 28, home_search_item, builds SearchFieldBinding. Its tag
                        // round-trips through getLayoutId to R.layout.home_search_item.
                        return new SearchFieldBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_search_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMESMALLLATESTNEWSLISTITEM: {
                    if ("layout/home_small_latest_news_list_item_0".equals(tag)) {
                        return new SmallLatestBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_small_latest_news_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMESPACELISTITEM: {
                    if ("layout/home_space_list_item_0".equals(tag)) {
                        // Local 30 builds SpacerBinding for home_space_list_item.
                        return new SpacerBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_space_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMETEAMSITEMLISTITEM: {
                    if ("layout/home_teams_item_list_item_0".equals(tag)) {
                        return new TeamLogoBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_teams_item_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMETEAMSLISTITEM: {
                    if ("layout/home_teams_list_item_0".equals(tag)) {
                        // Local 32 builds HomeTeamsBinding once its tag matches.
                        return new HomeTeamsBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_teams_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMEVIDEOSHEADERLISTITEM: {
                    if ("layout/home_videos_header_list_item_0".equals(tag)) {
                        // Local 33 builds VideosHeaderBinding. Its tag is registered in
                        // InnerLayoutIdLookup with a plain put.
                        return new VideosHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_videos_header_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMEVIDEOSPAGERITEMLISTITEM: {
                    // The first of three layouts with an sw600dp variant, the resource folder
                    // Android selects on screens at least 600dp wide. The tag then carries the
                    // "layout-sw600dp/" prefix, and that variant gets its own binding class,
                    // VideoListsCopyBinding.
                    if ("layout-sw600dp/home_videos_pager_item_list_item_0".equals(tag)) {
                        return new VideoListsCopyBinding(component, view);
                    }
                    // The default-folder tag gets VideoListsBinding. The two strings cannot both
                    // match, so the order of these two checks does not change the result.
                    if ("layout/home_videos_pager_item_list_item_0".equals(tag)) {
                        return new VideoListsBinding(component, view);
                    }
                    // Only these two tags are accepted. A tag from any other resource folder for
                    // this layout throws.
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_videos_pager_item_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_HOMEVIDEOSPAGERLISTITEM: {
                    if ("layout/home_videos_pager_list_item_0".equals(tag)) {
                        // Local 35 builds VideosPagerBindingImpl once its tag matches.
                        return new VideosPagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for home_videos_pager_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_INCLUDEHOMECALENDARHEADERGOALS: {
                    if ("layout/include_home_calendar_header_goals_0".equals(tag)) {
                        // Local 36, include_home_calendar_header_goals, builds
                        // NestedScrollBindingImpl.
                        return new NestedScrollBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for include_home_calendar_header_goals is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMMENUPARENT: {
                    if ("layout/list_item_menu_parent_0".equals(tag)) {
                        // Locals 37 to 40 are the menu rows. Each builds its binding
                        // (TextBindingImpl, FrameTextBindingImpl, SpaceBindingImpl,
                        // ArticleItemBinding) from the single default tag.
                        return new TextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_item_menu_parent is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMMENUSIMPLE: {
                    if ("layout/list_item_menu_simple_0".equals(tag)) {
                        return new FrameTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_item_menu_simple is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMMENUSPACESEPARATOR: {
                    if ("layout/list_item_menu_space_separator_0".equals(tag)) {
                        return new SpaceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_item_menu_space_separator is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMMENUSUBITEM: {
                    if ("layout/list_item_menu_subitem_0".equals(tag)) {
                        return new ArticleItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_item_menu_subitem is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMNOTIFICATIONS: {
                    if ("layout/list_item_notifications_0".equals(tag)) {
                        // Local 41, list_item_notifications, builds LabelBinding.
                        return new LabelBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_item_notifications is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMNOTIFICATIONSSUBPARENT: {
                    if ("layout/list_item_notifications_sub_parent_0".equals(tag)) {
                        return new ArticleHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_item_notifications_sub_parent is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMSETTINGSLANGUAGE: {
                    if ("layout/list_item_settings_language_0".equals(tag)) {
                        // Local 43, list_item_settings_language, builds SpinnerFormBinding.
                        return new SpinnerFormBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_item_settings_language is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMSETTINGSSIMPLE: {
                    if ("layout/list_item_settings_simple_0".equals(tag)) {
                        // Local 44 builds IconLabelBinding. Its tag is registered in
                        // InnerLayoutIdLookup on its own.
                        return new IconLabelBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_item_settings_simple is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTSUBITEMNOTIFICATIONS: {
                    // Second variant layout. For example, the tag
                    // "layout-sw600dp/list_sub_item_notifications_0" yields SwitchSettingBinding.
                    if ("layout-sw600dp/list_sub_item_notifications_0".equals(tag)) {
                        return new SwitchSettingBinding(component, view);
                    }
                    // The tag "layout/list_sub_item_notifications_0" yields SwitchItemBinding.
                    // Both tags resolve to the same resource id in InnerLayoutIdLookup.
                    if ("layout/list_sub_item_notifications_0".equals(tag)) {
                        return new SwitchItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for list_sub_item_notifications is invalid. Received: ", tag));
                }
                case  LAYOUT_PROMOLISTITEM: {
                    if ("layout/promo_list_item_0".equals(tag)) {
                        // Local 46, promo_list_item, builds VideoPlayerBinding2.
                        return new VideoPlayerBinding2(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for promo_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_VIDEOSCATEGORIESLISTITEM: {
                    // Third variant layout. The sw600dp tag builds VideoGalleryBindingImpl.
                    if ("layout-sw600dp/videos_categories_list_item_0".equals(tag)) {
                        return new VideoGalleryBindingImpl(component, view);
                    }
                    // The default tag builds VideoGallerySplitBindingImpl. Any other tag falls to
                    // the throw.
                    if ("layout/videos_categories_list_item_0".equals(tag)) {
                        return new VideoGallerySplitBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for videos_categories_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_VIDEOSIMAGESITEMLISTITEM: {
                    if ("layout/videos_images_item_list_item_0".equals(tag)) {
                        // Local 48, the highest id, builds ImageCardBindingImpl.
                        return new ImageCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LogFormat.format("The tag for videos_images_item_list_item is invalid. Received: ", tag));
                }
            }
        }
        // Reached only for a layout this mapper does not register, or a local id with no case.
        // Returning null rather than throwing lets the caller try the other mappers.
        return null;
    }

    /**
     * The overload for layouts inflated as several root views. The first view's tag is checked the
     * same way as in the single-view overload, but the method ends by returning null whatever the
     * tag.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, so it cannot throw
        // ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same 0-means-unknown test as the single-view overload.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read, and only its presence is checked.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here with null. The only observable effect is the
        // RuntimeException for an untagged first view of a registered layout.
        return null;
    }

    /**
     * Reverse of the tag checks in getDataBinder: turns a root tag string back into an R.layout
     * id. For example, "layout/home_search_item_0" gives R.layout.home_search_item.
     */
    @Override
    public final int getLayoutId(String tag) {
        // A null tag returns 0 before the map is read.
        if (tag == null) {
            return 0;
        }
        // The lookup is exact. A tag with a different folder prefix or suffix, or any tag not put
        // into sKeys, finds nothing.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A missing tag gives 0, the same "not ours" value used by layoutIds.get. Otherwise the
        // boxed id is unboxed into the int result.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Holds the BR variable names read by convertBrIdToString. The table is filled once, in its
     * static initializer, the first time the nested class is used.
     */
    public static final class InnerVariableNames {
        /**
         * The capacity of 3 matches the three names put below.
         */
        public static final SparseArray<String> names = new SparseArray<String>(3);

        static {
            // Id 0 is "_all", the data binding name for every variable at once. Ids 1 and 2 name
            // the two bindable variables.
            names.put(0, "_all");
            names.put(1, "item");
            names.put(2, "viewModel");
        }
    }

    /**
     * Holds the tag-to-resource-id map read by getLayoutId. It is a separate nested class, so the
     * map is built the first time getLayoutId needs it, not when the outer class loads.
     */
    public static final class InnerLayoutIdLookup {
        /**
         * HashMap(51) rounds its table up to 64 buckets, so it resizes only after 48 entries. The
         * figure is a sizing hint and not a limit.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(51);

        static {
            /*
            MapPairs.putPair(R.layout.home_album_header_list_item, sKeys, "layout/home_album_header_list_item_0",
                    R.layout.home_calendar_competition_list_item, "layout/home_calendar_competition_list_item_0");
            MapPairs.putPair(R.layout.home_calendar_competition_page, sKeys, "layout/home_calendar_competition_page_0",
                    R.layout.home_calendar_event_list_item, "layout/home_calendar_event_list_item_0");
            MapPairs.putPair(R.layout.home_calendar_header_away_goal, sKeys, "layout/home_calendar_header_away_goal_0",
                    R.layout.home_calendar_header_event_list_item, "layout/home_calendar_header_event_list_item_0");
            MapPairs.putPair(R.layout.home_calendar_header_home_goal, sKeys, "layout/home_calendar_header_home_goal_0",
                    R.layout.home_calendar_last_match_list_item, "layout/home_calendar_last_match_list_item_0");
            MapPairs.putPair(R.layout.home_calendar_list_item, sKeys, "layout/home_calendar_list_item_0",
                    R.layout.home_calendar_match_header_list_item, "layout/home_calendar_match_header_list_item_0");
            MapPairs.putPair(R.layout.home_calendar_month_match_item_view, sKeys, "layout/home_calendar_month_match_item_view_0",
                    R.layout.home_calendar_pager_item_list, "layout/home_calendar_pager_item_list_0");
            MapPairs.putPair(R.layout.home_calendar_prematch_header_list_item, sKeys, "layout/home_calendar_prematch_header_list_item_0",
                    R.layout.home_calendar_promo_list_item, "layout/home_calendar_promo_list_item_0");
            MapPairs.putPair(R.layout.home_calendar_serial_list_item, sKeys, "layout/home_calendar_serial_list_item_0",
                    R.layout.home_content_error_list_item, "layout/home_content_error_list_item_0");
            MapPairs.putPair(R.layout.home_content_loading_list_item, sKeys, "layout/home_content_loading_list_item_0",
                    R.layout.home_large_news_list_item, "layout/home_large_news_list_item_0");
            MapPairs.putPair(R.layout.home_latest_video_item_list_item, sKeys, "layout/home_latest_video_item_list_item_0",
                    R.layout.home_latest_video_list_item, "layout/home_latest_video_list_item_0");
            MapPairs.putPair(R.layout.home_my_video_list_item, sKeys, "layout/home_my_video_list_item_0",
                    R.layout.home_news_category_item_list_item, "layout/home_news_category_item_list_item_0");
            MapPairs.putPair(R.layout.home_news_category_list_item, sKeys, "layout/home_news_category_list_item_0",
                    R.layout.home_news_header_list_item, "layout/home_news_header_list_item_0");
            MapPairs.putPair(R.layout.home_news_list_item_list_item, sKeys, "layout/home_news_list_item_list_item_0",
                    R.layout.home_news_list_list_item, "layout/home_news_list_list_item_0");
            */
            MapPairs.putPair(R.layout.home_news_pager_list_item, sKeys, "layout/home_news_pager_list_item_0",
                    R.layout.home_search_item, "layout/home_search_item_0");
            /*
            MapPairs.putPair(R.layout.home_small_latest_news_list_item, sKeys, "layout/home_small_latest_news_list_item_0",
                    R.layout.home_space_list_item, "layout/home_space_list_item_0");
            MapPairs.putPair(R.layout.home_teams_item_list_item, sKeys, "layout/home_teams_item_list_item_0",
                    R.layout.home_teams_list_item, "layout/home_teams_list_item_0");
            */
            // From here on, the variant layouts add their sw600dp tag next to the default tag.
            // Both keys point at the same boxed resource id, so either tag resolves to the same
            // layout.
            sKeys.put("layout/home_videos_header_list_item_0", R.layout.home_videos_header_list_item);
            /* (used by the block below, whose include_home_calendar_header_goals layout is absent)
            Integer videosPagerItemId = R.layout.home_videos_pager_item_list_item;
            sKeys.put("layout-sw600dp/home_videos_pager_item_list_item_0", videosPagerItemId);
            */
            // Registers the default tag with the same id as the sw600dp tag, together with the
            // next layout and its tag.
            /*
            MapEntries.putBoth(sKeys, "layout/home_videos_pager_item_list_item_0", videosPagerItemId,
                    R.layout.home_videos_pager_list_item, "layout/home_videos_pager_list_item_0");
            MapPairs.putPair(R.layout.include_home_calendar_header_goals, sKeys, "layout/include_home_calendar_header_goals_0",
                    R.layout.list_item_menu_parent, "layout/list_item_menu_parent_0");
            */
            sKeys.put("layout/list_item_menu_parent_0", R.layout.list_item_menu_parent);
            // Each putPair call is given sKeys and two layouts, each resource id paired with the
            // tag string that getDataBinder checks for that layout. This call covers
            // list_item_menu_simple and list_item_menu_space_separator.
            MapPairs.putPair(R.layout.list_item_menu_simple, sKeys, "layout/list_item_menu_simple_0",
                    R.layout.list_item_menu_space_separator, "layout/list_item_menu_space_separator_0");
            // Covers list_item_menu_subitem and list_item_notifications, in the same argument
            // order: id, map, tag, then the second id and tag.
            MapPairs.putPair(R.layout.list_item_menu_subitem, sKeys, "layout/list_item_menu_subitem_0",
                    R.layout.list_item_notifications, "layout/list_item_notifications_0");
            // Covers list_item_notifications_sub_parent and list_item_settings_language.
            MapPairs.putPair(R.layout.list_item_notifications_sub_parent, sKeys, "layout/list_item_notifications_sub_parent_0",
                    R.layout.list_item_settings_language, "layout/list_item_settings_language_0");
            // list_item_settings_simple is registered on its own with a plain put.
            sKeys.put("layout/list_item_settings_simple_0", R.layout.list_item_settings_simple);
            // The id is boxed once, so both keys below hold the same Integer. getLayoutId unboxes
            // the value, so this sharing does not change the result.
            Integer subItemNotificationsId = R.layout.list_sub_item_notifications;
            // The sw600dp tag lets getLayoutId resolve views inflated from the wide-screen folder,
            // matching the SwitchSettingBinding case in getDataBinder.
            sKeys.put("layout-sw600dp/list_sub_item_notifications_0", subItemNotificationsId);
            // The default tag resolves to the same id, matching the SwitchItemBinding case.
            sKeys.put("layout/list_sub_item_notifications_0", subItemNotificationsId);
            /*
            MapEntries.putBoth(sKeys, "layout/list_sub_item_notifications_0", subItemNotificationsId,
                    R.layout.promo_list_item, "layout/promo_list_item_0");
            */
            // Third variant layout. Both of its tags are added with plain puts that share one
            // boxed id.
            Integer videosCategoriesId = R.layout.videos_categories_list_item;
            // getLayoutId on "layout-sw600dp/videos_categories_list_item_0" or on the default tag
            // gives R.layout.videos_categories_list_item either way. getDataBinder uses the same
            // two strings to choose between its two binding classes.
            sKeys.put("layout-sw600dp/videos_categories_list_item_0", videosCategoriesId);
            sKeys.put("layout/videos_categories_list_item_0", videosCategoriesId);
            // videos_images_item_list_item has a single default tag, which matches the one tag
            // accepted by its case in getDataBinder.
            sKeys.put("layout/videos_images_item_list_item_0", R.layout.videos_images_item_list_item);
        }
    }
}
