/*
 * Shows a horizontal, slide-in list of play-by-play events, where tapping a card seeks the player
 * to that event's time and channel and closes the session. initView finds the child views and sets
 * up the list; bindEngine then wires the engine's services into the list, handle, loader and empty
 * text, so it needs initView to have run first. show scrolls to the event nearest the current
 * playback time, then after a 10 ms post animates the list into its visible constraints; hide and
 * collapse apply the hidden constraints and report how long it was open. The UiService
 * timeline-open flag is the shared state read by the handle's touch handler, the transitions and
 * the listeners; destroy drops the subscriptions and nulls the services.
 */
package com.renrovo.divaandroidlib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import diva.sdk.core.AppResources;
import diva.sdk.core.DivaEngine;
import diva.sdk.core.extensions.ObservableExtensions;
import diva.sdk.core.services.AnalyticsService;
import diva.sdk.core.services.Configuration2;
import diva.sdk.core.services.EngineHolder;
import diva.sdk.core.services.MultiCamService;
import diva.sdk.core.services.PlaybackState;
import diva.sdk.core.services.UiService;
import diva.sdk.core.services.model.ChannelInfo;
import diva.sdk.core.services.model.MatchRules;
import diva.sdk.core.services.model.PlayByPlayItem;
import diva.sdk.core.services.player.MediaPlayerService;
import diva.sdk.core.utils.MainThreadHandler;
import diva.sdk.core.utils.ObservableValue;
import diva.sdk.core.utils.SimpleGestureListener;
import diva.sdk.core.views.DivaView;
import diva.sdk.core.views.ViewMode;

import java.util.Date;
import java.util.List;

import kotlin.Unit;

public class TimelineConstraintLayout extends DivaView {

    /**
     * Visible only while the playback state is BUFFERING; updateLoader keeps it in sync.
     */
    public ProgressBar loader;
    /**
     * Full-size touch target whose events go through gestureDetector; the base constraints stretch
     * it to all four parent edges.
     */
    public View handle;
    /**
     * Visible only while the timeline is open; show turns it on, and hide and collapse turn it
     * off.
     */
    public View gradient;
    public RecyclerView timelineList;
    public TimelineAdapter adapter;
    public TextView emptyText;

    /**
     * Optional callbacks, each checked for null before use; both are fired from the transitions or
     * from show.
     */
    public AnimationStartListener animationListener;
    public TimelineOnScreenListener onScreenListener;

    /**
     * Set in bindEngine and set to null in destroy; show's delayed task and the transition end
     * check for null before using them.
     */
    public EngineHolder settings;
    public DivaEngine host;
    public Configuration2 player;
    public MediaPlayerService eventController;
    public AnalyticsService tracker;
    public UiService state;

    /**
     * getClosestEventPosition searches this list by binary search, so it must be ordered by time
     * ascending for the nearest position to be right.
     */
    public List<PlayByPlayItem> events;
    public GestureDetectorCompat gestureDetector;
    public MultiCamService dataSource;

    /**
     * Set in bindEngine to true when the engine's view mode is not NONE; while true, no card shows
     * the multicam marker. Nothing else in this class updates it.
     */
    public Boolean isEnabled = false;

    public static class TimelineViewHolder extends RecyclerView.ViewHolder {
        public TimelineCardView card;

        public TimelineViewHolder(TimelineCardView itemView) {
            super(itemView);
            card = itemView;
        }
    }

    /**
     * Reads the outer events field directly, so a list passed to setEvents shows up once the
     * adapter is notified.
     */
    public class TimelineAdapter extends RecyclerView.Adapter<TimelineViewHolder> {
        public TimelineAdapter() {
        }


        /**
         * Needs both the multicam service's playable switch and a match of the item against the
         * session config's channel ids.
         */
        private boolean isPlayable(PlayByPlayItem item) {
            List<String> channels = settings.getSession().getConfig().getChannelIds();
            return dataSource.isPlayableEnabled() && MatchRules.PlayByPlayMatcher.isPlayable(item, channels);
        }

        /**
         * Same shape as isPlayable, using the service's current switch and the matcher's current
         * test.
         */
        private boolean isCurrentEvent(PlayByPlayItem item) {
            List<String> channels = settings.getSession().getConfig().getChannelIds();
            return dataSource.isCurrentEnabled() && MatchRules.PlayByPlayMatcher.isCurrent(item, channels);
        }

        @Override
        public void onBindViewHolder(TimelineViewHolder viewholder, final int i) {
            // The click listener captures item, so a tap always acts on the event bound at this
            // position.
            final PlayByPlayItem item = events.get(i);
            PlayByPlayItem event = events.get(i);
            viewholder.card.bind(event, isCurrentEvent(event));

            viewholder.card.setOnClickListener(view -> {
                // The payload must be a ChannelInfo for the tap to work; its channel id picks the
                // stream to seek in.
                ChannelInfo ch = (ChannelInfo) item.payload;
                eventController.seekTo(item.time, ch.channelId);
                settings.getSession().close();
                // An empty channel logo is reported as "generic" rather than as an empty label.
                tracker.trackTimelineItemClick(!ch.channelLogo.isEmpty() ? ch.channelLogo : "generic");
            });

            // Reset first because a recycled holder may still show the marker from an earlier
            // event.
            viewholder.card.setMulticamVisible(false);

            settings.getSession().getConfig().getChannelIds();

            // Current wins over playable: an item that is both gets the marker with icon true; one
            // that is only playable gets icon false; neither, or isEnabled true, leaves it hidden.
            if (isCurrentEvent(event) && !isEnabled) {
                viewholder.card.setMulticamVisible(true);
                viewholder.card.setMulticamIcon(true);
            } else if (isPlayable(event) && !isEnabled) {
                viewholder.card.setMulticamVisible(true);
                viewholder.card.setMulticamIcon(false);
            }
        }

        @Override
        public TimelineViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            final TimelineCardView card = (TimelineCardView) LayoutInflater.from(viewgroup.getContext())
                    .inflate(AppResources.LayoutRes.diva_timeline_element, viewgroup, false);

            card.bindEngine(host);
            return new TimelineViewHolder(card);
        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items. As a side effect, every count request from
            // RecyclerView also shows the empty text at 0 and hides it otherwise.
            int cnt = events == null ? 0 : events.size();
            emptyText.setVisibility(cnt == 0 ? View.VISIBLE : View.GONE);
            return cnt;
        }
    }

    /**
     * Returns Unit so it can be passed as a method reference where a Kotlin function is expected;
     * any state other than BUFFERING hides the loader.
     */
    private Unit updateLoader(ObservableValue.Change<PlaybackState, PlaybackState> data) {
        switch (data.newValue) {
            case BUFFERING:
                loader.setVisibility(VISIBLE);
                break;

            default:
                loader.setVisibility(GONE);
                break;
        }

        return Unit.INSTANCE;
    }

    public interface AnimationStartListener {
        void onAnimationStarted(boolean shown);
    }

    public interface TimelineOnScreenListener {
        void onTimelineVisible(boolean shown);
    }

    public TimelineConstraintLayout(Context context) {
        this(context, null);
    }

    public TimelineConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineConstraintLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Before bindEngine the adapter is null, so the list is only stored; the adapter created later
     * reads it.
     */
    public void setEvents(List<PlayByPlayItem> items) {
        events = items;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.diva_timeline_view, this);

        loader = findViewById(AppResources.IdRes.loader);
        handle = findViewById(AppResources.IdRes.timeline_handle);
        gradient = findViewById(AppResources.IdRes.timeline_gradient);
        timelineList = findViewById(AppResources.IdRes.timeline_list);
        emptyText = findViewById(AppResources.IdRes.empty_list_text);

        // Horizontal and not reversed, so position 0 is at the start edge.
        final LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        DividerItemDecoration sld = new DividerItemDecoration(getContext(), llm.getOrientation());
        Drawable dd = ContextCompat.getDrawable(getContext(), AppResources.DrawableRes.diva_timeline_divider);
        // A missing divider drawable fails the view setup at once instead of leaving the
        // decoration without a drawable.
        if (dd == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        sld.setDrawable(dd);

        timelineList.addItemDecoration(sld);
        timelineList.setLayoutManager(llm);
    }

    @Override
    public void bindEngine(DivaEngine engine) {
        host = engine;
        settings = engine.getEngineHolder();
        player = engine.getConfiguration();
        eventController = engine.getMediaPlayerService();
        tracker = engine.getAnalyticsService();
        dataSource = engine.getMultiCamService();
        state = engine.getUiService();
        isEnabled = engine.getModeSource().getViewMode() != ViewMode.NONE;

        timelineList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // here we track user fling
                tracker.trackTimelineFling();
                return false;
            }
        });

        ObservableExtensions.observe(eventController.getPlaybackStateObservable(), this, this::updateLoader);

        // Subscribed with this as the key, which is how updateEmptyText and destroy unsubscribe
        // it.
        player.getDictionaryObservable().subscribe(this, () -> {
            updateEmptyText();
            return Unit.INSTANCE;
        });

        // Called once directly in case the dictionary is already loaded and no change event will
        // come.
        updateEmptyText();

        gestureDetector = new GestureDetectorCompat(getContext(), new SimpleGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap on the handle closes an open timeline; taps while closed do nothing
                // here.
                if (state.isTimelineOpen()) {
                    hide();
                }
                return false;
            }
        });

        handle.setOnTouchListener(this::onHandleTouch);

        // Created last, so the first count request runs only after emptyText and the services are
        // set.
        adapter = new TimelineAdapter();
        timelineList.setAdapter(adapter);
    }

    public RecyclerView getTimelineRecyclerView() {
        return timelineList;
    }

    public void setOnAnimationStartedListener(AnimationStartListener listener) {
        this.animationListener = listener;
    }

    public void setOnTimelineOnScreen(TimelineOnScreenListener listener) {
        this.onScreenListener = listener;
    }

    @Override
    public void destroy() {
        // The adapter is detached before the services it uses are set to null.
        timelineList.setAdapter(null);
        adapter = null;
        handle.setOnTouchListener(null);
        timelineList.setOnFlingListener(null);
        gestureDetector = null;
        // Both observers were registered with this as owner, so they are removed by the same key;
        // super.destroy runs last.
        eventController.getPlaybackStateObservable().unsubscribe(this);
        player.getDictionaryObservable().unsubscribe(this);

        dataSource = null;
        state = null;
        host = null;
        eventController = null;
        tracker = null;
        settings = null;
        player = null;

        super.destroy();
    }

    /**
     * All child changes animate together. On start the animation listener gets the direction; on
     * end only a hide clears the open flag and notifies the on-screen listener, since show sets
     * the flag itself.
     */
    private Transition createTransition(final boolean toVisible) {
        final AutoTransition transition = new AutoTransition();
        transition.setOrdering(AutoTransition.ORDERING_TOGETHER);

        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                if (animationListener != null)
                    animationListener.onAnimationStarted(toVisible);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The view may have been destroyed while the animation ran, leaving state null.
                if (state == null)
                    return;

                if (!toVisible) {
                    state.setTimelineOpen(false);
                    if (onScreenListener != null)
                        onScreenListener.onTimelineVisible(state.isTimelineOpen());
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });

        return transition;
    }

    /**
     * Returns false after destroy instead of reading a null state.
     */
    public boolean isOpen() {
        UiService uiState = this.state;
        if (uiState == null) {
            return false;
        }
        return uiState.isTimelineOpen();
    }

    /**
     * Closes with no transition and does nothing if already closed; unlike hide it does not cancel
     * runner or mark the timeline dismissed.
     */
    public void collapse() {
        if (!state.isTimelineOpen()) return;
        state.setTimelineOpen(false);
        getListHiddenConstraints().b(this);
        setConstraintSet(null);
        gradient.setVisibility(View.GONE);
        reportOpenDuration();
    }

    public void show() {
        // Stamped before the 10 ms delay, so the open duration counts from the request.
        openedAtMs = System.currentTimeMillis();
        int pos = getClosestEventPosition();
        // -1 means no events or no current playback time; the scroll is then skipped.
        if (pos != -1)
            timelineList.k0(pos);

        runner.getHandler().postDelayed(() -> {
            // destroy may run before the posted task does, so it exits if the services are gone.
            if (state == null || tracker == null) return;

            Transition t = createTransition(true);
            // List items are left out of the transition, so only the wrapper and gradient move.
            t.excludeChildren(timelineList, true);
            TransitionManager.beginDelayedTransition(TimelineConstraintLayout.this, t);

            gradient.setVisibility(View.VISIBLE);
            state.setTimelineOpen(true);
            if (onScreenListener != null)
                onScreenListener.onTimelineVisible(state.isTimelineOpen());

            tracker.trackTimelineOpened();
            // Applied after beginDelayedTransition so the constraint change is animated.
            getListVisibleConstraints().a(TimelineConstraintLayout.this);
        }, 10);
    }

    public void hide() {
        // runner is cancelled before the duration is reported and the hide animation starts.
        runner.cancel();

        reportOpenDuration();

        Transition t = createTransition(false);
        t.excludeChildren(timelineList, true);
        TransitionManager.beginDelayedTransition(TimelineConstraintLayout.this, t);

        // The open flag is cleared only when the transition ends, so isOpen stays true while the
        // list slides out.
        getListHiddenConstraints().b(this);
        setConstraintSet(null);
        gradient.setVisibility(View.GONE);
        state.setTimelineDismissed(true);
    }

    public long openedAtMs;
    public MainThreadHandler runner = new MainThreadHandler();

    /**
     * Example: 2499 ms gives 2.499, rounded to 2; 2500 ms gives 2.5, rounded up to 3.
     */
    public int getSecondsOpenFor() {
        double elapsedTime = System.currentTimeMillis() - openedAtMs;
        double elapsedSeconds = elapsedTime / 1000.0;

        return (int) Math.round(elapsedSeconds);
    }

    public void reportOpenDuration() {
        // we're closing the timeline. report how long it was open
        int douration = getSecondsOpenFor();
        tracker.trackTimelineOpenDuration(douration);
    }

    /**
     * Stays subscribed until a dictionary exists, then sets the translated empty-list text once.
     */
    private void updateEmptyText() {
        if (player == null)
            return;

        if (player.getDictionary() == null)
            return;

        // the text is available now, so stop listening for updates
        player.getDictionaryObservable().unsubscribe(this);
        emptyText.setText(player.getTranslation("diva_noplaybyplay"));
    }

    /**
     * Returning the open flag means the handle consumes touches while open and lets them pass
     * through while closed.
     */
    public boolean onHandleTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        return state.isTimelineOpen();
    }

    /**
     * Example with events at 10 s, 20 s and 30 s: now 24 s gives -3, insertion 2, distances 4 s
     * and 6 s, result 1; 25 s ties and gives 2; 5 s gives 0; 35 s gives insertion 3, equal to
     * size, result 2.
     */
    private int getClosestEventPosition() {
        Date nowDate = eventController.getCurrentTime();

        if (events == null || nowDate == null)
            return -1; // no events to look in

        final int insertionPoint = indexOfDate(events, nowDate);
        if (insertionPoint >= 0) {
            // date was present in the collection: the playback event is exactly on an item
            // return it directly
            return insertionPoint;
        }

        final int pointOfInsertion = -insertionPoint - 1;
        if (pointOfInsertion == 0) {
            // playback event is before all events
            // return 0
            return 0;
        }

        if (pointOfInsertion == events.size()) {
            // playback event is after all events
            // return the last element
            return pointOfInsertion - 1;
        }

        // playback event is between two events: determine the closest
        long distanceToBefore = Math.abs(nowDate.getTime() - events.get(pointOfInsertion - 1).time.getTime());
        long distanceToAfter = Math.abs(nowDate.getTime() - events.get(pointOfInsertion).time.getTime());
        if (distanceToBefore < distanceToAfter) {
            // closer to the event before
            return pointOfInsertion - 1;
        } else {
            // closer to the event after (or equally closer: if both have same time,
            // favor the later)
            return pointOfInsertion;
        }
    }

    /**
     * Same contract as a standard binary search: the match index, or -(insertion point + 1). With
     * equal times any matching index may be returned.
     */
    private int indexOfDate(List<PlayByPlayItem> events, Date nowDate) {
        int low = 0;
        int high = events.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even if low + high overflows int.
            int mid = (low + high) >>> 1;
            final PlayByPlayItem midVal = events.get(mid);
            int cmp = midVal.time.compareTo(nowDate);

            if (cmp < 0)
                low = mid + 1;
            else if (cmp > 0)
                high = mid - 1;
            else
                return mid; // playback event exactly on top of an event
        }

        // playback event not on top of an event. Return -(point of insertion + 1)
        return -(low + 1);
    }

    /**
     * Starts from a clone of the current layout. Size 0 means match constraint, and id 0 is the
     * parent, so the handle fills the parent and the wrapper spans its full width at a fixed
     * height.
     */
    private ConstraintSet getBaseConstraints() {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(this);

        cs.constrainWidth(AppResources.IdRes.timeline_handle, 0);
        cs.constrainHeight(AppResources.IdRes.timeline_handle, 0);
        cs.connect(AppResources.IdRes.timeline_handle, ConstraintSet.START, 0, ConstraintSet.START);
        cs.connect(AppResources.IdRes.timeline_handle, ConstraintSet.END, 0, ConstraintSet.END);
        cs.connect(AppResources.IdRes.timeline_handle, ConstraintSet.TOP, 0, ConstraintSet.TOP);
        cs.connect(AppResources.IdRes.timeline_handle, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);

        cs.constrainWidth(AppResources.IdRes.timeline_wrapper, 0);
        cs.constrainHeight(AppResources.IdRes.timeline_wrapper, (int) getResources().getDimension(AppResources.DimenRes.diva_timeline_height));
        cs.connect(AppResources.IdRes.timeline_wrapper, ConstraintSet.START, 0, ConstraintSet.START);
        cs.connect(AppResources.IdRes.timeline_wrapper, ConstraintSet.END, 0, ConstraintSet.END);

        return cs;
    }

    /**
     * The wrapper's top sits on the handle's bottom, which is the parent's bottom edge, so the
     * list rests just below the visible area.
     */
    private ConstraintSet getListHiddenConstraints() {
        ConstraintSet cs = getBaseConstraints();

        cs.connect(AppResources.IdRes.timeline_wrapper, ConstraintSet.TOP, AppResources.IdRes.timeline_handle, ConstraintSet.BOTTOM);
        cs.clear(AppResources.IdRes.timeline_wrapper, ConstraintSet.BOTTOM);

        return cs;
    }

    /**
     * The wrapper's bottom aligns with the handle's bottom, so the list sits flush with the
     * parent's bottom edge.
     */
    private ConstraintSet getListVisibleConstraints() {
        ConstraintSet cs = getBaseConstraints();

        cs.connect(AppResources.IdRes.timeline_wrapper, ConstraintSet.BOTTOM, AppResources.IdRes.timeline_handle, ConstraintSet.BOTTOM);
        cs.clear(AppResources.IdRes.timeline_wrapper, ConstraintSet.TOP);

        return cs;
    }
}
