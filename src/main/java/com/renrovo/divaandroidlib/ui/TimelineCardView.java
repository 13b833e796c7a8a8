/*
 * Card for one play-by-play entry showing its channel's time, description and icon, with a
 * multicam button that switches playback to that channel. bindEngine caches the engine's services
 * and keeps the engine itself through a weak reference; bind then fills the views from the item's
 * ChannelInfo payload and starts the icon load. When no icon is found and no time is shown, the
 * left column is hidden and the description's left padding widened, which bind undoes for the next
 * item. Touches on the multicam icon give pressed feedback and become clicks at most once per two
 * seconds.
 */
package com.renrovo.divaandroidlib.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovo.divaandroidlib.components.FontTextView;

import sdk.player.core.AppResources;
import sdk.player.core.DivaEngine;
import sdk.player.core.images.ImageLoader;
import sdk.player.core.logging.DivaLogger;
import sdk.player.core.model.config.Icon;
import sdk.player.core.services.AnalyticsService;
import sdk.player.core.services.ColorScheme;
import sdk.player.core.services.Configuration2;
import sdk.player.core.services.EngineHolder;
import sdk.player.core.services.OrientationProvider;
import sdk.player.core.services.playbyplay.ChannelInfo;
import sdk.player.core.services.playbyplay.PlayByPlayItem;
import sdk.player.core.views.DivaView;
import sdk.player.core.views.StreamType;

import java.lang.ref.WeakReference;
import java.util.Date;

import r0.n;
import u0.f;

public class TimelineCardView extends DivaView {
    public EngineHolder playbackService;
    public OrientationProvider sessionInfo;
    public FontTextView eventTime;
    public TextView eventDescription;
    public ImageView eventIcon;
    public ImageView multicamIcon;
    public Configuration2 timeService;
    public ColorScheme iconResolver;
    public f iconLoadTask = null;
    public ViewGroup leftWrapper;
    public WeakReference<DivaEngine> hostRef;
    public AnalyticsService settings;
    /**
     * Time of the last release on the multicam icon in epoch milliseconds; starting at 0 makes the
     * first tap always count.
     */
    public Long lastClickTime = 0L;

    public TimelineCardView(Context context) {
        this(context, null);
    }

    public TimelineCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // region Overrides of DivaView

    @Override
    public void release() {
        iconResolver = null;
        sessionInfo = null;
        timeService = null;
        // Cancels a pending icon load before the image view is cleared and dropped.
        if (iconLoadTask != null) {
            iconLoadTask.cancel();
            iconLoadTask = null;
        }
        eventIcon.setImageBitmap(null);
        eventIcon = null;
        multicamIcon.setOnTouchListener(null);
        multicamIcon.setImageDrawable(null);
        super.release();
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.diva_timeline_card_view, this, true);
        eventTime = findViewById(AppResources.IdRes.event_time);
        eventDescription = findViewById(AppResources.IdRes.event_description);
        eventIcon = findViewById(AppResources.IdRes.event_icon);
        multicamIcon = findViewById(AppResources.IdRes.multicam_icon);
        leftWrapper = findViewById(AppResources.IdRes.left_wrapper);
    }

    @Override
    public void bindEngine(DivaEngine host) {
        hostRef = new WeakReference<>(host);
        sessionInfo = host.getOrientationProvider();
        playbackService = host.getEngineHolder();
        timeService = host.getConfiguration();
        settings = host.getAnalyticsService();
        iconResolver = host.getColorScheme();

        multicamIcon.setOnTouchListener(this::onMulticamTouch);

        // The time label shrinks its text to fit the card width, bounded by its inflated size.
        eventTime.setIsSizeFitWidth(true);
	    // For any stream type other than NONE the multicam icon is hidden.
	    if (host.getStreamSettings().getStreamType() != StreamType.NONE)
		    multicamIcon.setVisibility(GONE);
    }

    // endregion

    // region Public Methods

    public void setMulticamIcon(Boolean table) {
        if (table) {
            multicamIcon.setImageDrawable(getContext().getResources().getDrawable(AppResources.DrawableRes.diva_multicam360, null));
        } else {
            multicamIcon.setImageDrawable(getContext().getResources().getDrawable(AppResources.DrawableRes.diva_multicam, null));
        }
    }

    public void setMulticamVisible(boolean multicamAvailable) {
        if (multicamIcon == null) return;
        multicamIcon.setVisibility(multicamAvailable ? VISIBLE : GONE);
    }

    public boolean onMulticamTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((ImageView) view).getDrawable().setColorFilter(0x77000000,
                    PorterDuff.Mode.SRC_ATOP);
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                Long currentClickTime = new Date().getTime();
                // Fires a click only when more than 2000 ms have passed since the previous
                // release; since lastClickTime updates even for ignored taps, releases at 0, 1500
                // and 3000 ms fire only the first.
                if (currentClickTime.compareTo(lastClickTime + 2000L) > 0) {
                    view.callOnClick();
                }
                lastClickTime = currentClickTime;
            // ACTION_UP falls through here so the pressed color filter is cleared on release as
            // well as on cancel.
            case MotionEvent.ACTION_CANCEL:
                ((ImageView) view).getDrawable().clearColorFilter();
                view.invalidate();
                break;
        }
        // Consuming every event keeps the view's own click handling from running, so clicks arrive
        // only through callOnClick above.
        return true;
    }

    public void bind(final PlayByPlayItem pbi, Boolean isMulticam) {
        final ChannelInfo channelInfo = (ChannelInfo) pbi.payload;
        // Resets what showNoIcon may have changed for a previous item: the left column is shown
        // and the description's left padding goes back to 0.
        leftWrapper.setVisibility(View.VISIBLE);
	      eventDescription.setPadding(0,
          eventDescription.getPaddingTop(),
          eventDescription.getPaddingRight(),
          eventDescription.getPaddingBottom());
        final String channelName = channelInfo.name;
        // An empty or null time hides the label and empties its text, which showNoIcon checks to
        // decide whether to collapse the left column.
        if (TextUtils.isEmpty(channelInfo.time)) {
            eventTime.setText("");
            eventTime.setVisibility(View.GONE);
        } else {
            final String timeStr = channelInfo.time;
            eventTime.setText(timeStr);
            eventTime.setVisibility(View.VISIBLE);
        }
        eventDescription.setText(channelInfo.description);
        final String iconKey = channelName + "_big";
        // Runs after the time text is set, because a missing icon leads to showNoIcon reading that
        // text.
        loadIcon(playbackService, iconKey);

        multicamIcon.setOnClickListener(view -> {

            // Selects the channel, then switches to it and marks the multicam handler active in
            // the switch callback; the engine is read from the weak reference on each call.
            hostRef.get().multicamHandler.selectChannel((ChannelInfo) pbi.payload);

            hostRef.get().multicamHandler.switchChannel((ChannelInfo) pbi.payload, param -> {
                hostRef.get().multicamHandler.setActive(true);
                return n.a;
            });
            if (isMulticam) {
                // Empty channel names are reported as generic; isMulticam picks which click event
                // is tracked.
                settings.trackMulticamClick(!channelInfo.name.isEmpty() ? channelInfo.name : "generic");
            } else {
                settings.trackCardClick(!channelInfo.name.isEmpty() ? channelInfo.name : "generic");
            }
        });
    }
    // endregion

    // region Private Methods

    private void loadIcon(final EngineHolder playbackService, String theKey) {
        // Without an engine holder or config nothing changes, so any previous icon and load task
        // stay in place.
        if (playbackService == null) return;
        if (playbackService.getConfig() == null) return;
        if (iconLoadTask != null) {
            iconLoadTask.cancel();
            iconLoadTask = null;
        }
        eventIcon.setImageBitmap(null);
        playbackService.getConfigChanged().unsubscribe(this);
        try {
            // Any exception while finding or resolving the icon is handled the same as a missing
            // icon.
            Icon iconObject = playbackService.getConfig().getIcons().find(theKey);
            if (iconObject == null) {
                DivaLogger.warn("missing icon for " + theKey);
                showNoIcon();
                return;
            }
            final String selectedIcon = iconResolver.resolveUrl(iconObject.getSource());

            iconLoadTask = ImageLoader.load(eventIcon, selectedIcon);
        } catch (Exception ex) {
            showNoIcon();
        }
    }

    private void showNoIcon() {
        final String timeStr = eventTime.getText().toString();
        // The left column collapses only when no time is shown; the description then gets left
        // padding equal to its right padding.
        if ("".equals(timeStr)) {
            leftWrapper.setVisibility(View.GONE);
            eventDescription.setPadding(
              eventDescription.getPaddingRight(),
              eventDescription.getPaddingTop(),
              eventDescription.getPaddingRight(),
              eventDescription.getPaddingBottom());
        }
    }

    // endregion
}
