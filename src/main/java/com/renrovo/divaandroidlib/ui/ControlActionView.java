/*
 * Shows skip-back and skip-forward buttons whose labels hold the seek step in seconds and, when
 * tapped, move playback by that step. bindEngine takes the engine's services, then subscribes to
 * configuration updates and stream changes, which recompute the step or hide the buttons; release
 * unsubscribes and drops those references. The label text is the only store of the step, so the
 * click handlers parse it back. Each seek is reported to analytics and its target position is
 * emitted on disposables.
 */
package com.renrovo.divaandroidlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renrovo.divaandroidlib.components.FontTextView;

import sdk.player.core.AppResources;
import sdk.player.core.DivaEngine;
import sdk.player.core.events.Observable;
import sdk.player.core.model.Chapter;
import sdk.player.core.model.MulticamStream;
import sdk.player.core.playback.PlaybackInfo;
import sdk.player.core.services.AnalyticsService;
import sdk.player.core.services.ChaptersService;
import sdk.player.core.services.Configuration2;
import sdk.player.core.services.EngineHolder;
import sdk.player.core.services.VideoDataService;
import sdk.player.core.services.media.MediaPlayerService;
import sdk.player.core.views.DivaView;
import sdk.player.core.views.StreamType;

import r0.g;
import r0.n;

public class ControlActionView extends DivaView {

    /**
     * Step used when a config exists but carries no settings.
     */
    public static final int DEFAULT_SEEK_SECONDS = 10;
    public FontTextView seekPrevText;
    public FontTextView seekNextText;
    public ImageButton seekPrevButton;
    public ImageButton seekNextButton;
    public ViewGroup seekPrevContainer;
    public ViewGroup seekNextContainer;
    public EngineHolder playbackService;
    /**
     * True for any stream type other than NONE; the buttons are only made visible when this is
     * false.
     */
    public Boolean isLive = false;
    public ChaptersService timelineService;
    public AnalyticsService settingsService;
    public MediaPlayerService mediaPlayerSource;
    public Observable<Long> disposables;
    public Configuration2 appStateService;
    public VideoDataService playerService;

    public ControlActionView(Context context) {
        this(context, null);
    }

    public ControlActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // region Overrides of DivaView

    @Override
    public void release() {
        // Unsubscribes before the service references are nulled below, since these calls need
        // them.
        playerService.getStreamChanged().unsubscribe(this);
        appStateService.getUpdated().unsubscribe(this);
        seekPrevButton.setOnClickListener(null);
        seekNextButton.setOnClickListener(null);
        mediaPlayerSource = null;
        playbackService = null;
        appStateService = null;
        playerService = null;
        timelineService = null;
        settingsService = null;
        disposables.dispose();
        super.release();
    }

    @Override
    public void inflateLayout(Context context) {
        inflate(getContext(), AppResources.LayoutRes.diva_control_action_view, this);
        seekPrevText = findViewById(AppResources.IdRes.seek_prev_text);
        seekNextText = findViewById(AppResources.IdRes.seek_next_text);
        seekPrevContainer = findViewById(AppResources.IdRes.seek_prev_container);
        seekNextContainer = findViewById(AppResources.IdRes.seek_next_container);
        seekNextButton = findViewById(AppResources.IdRes.seek_next_button);
        seekPrevButton = findViewById(AppResources.IdRes.seek_prev_button);
        // Both buttons start hidden and only appear once setSeekTime gets a nonzero step for a
        // stream that is neither live nor seek-locked.
        seekPrevContainer.setVisibility(GONE);
        seekNextContainer.setVisibility(GONE);
    }

    @Override
    public void bindEngine(DivaEngine host) {
        disposables = new Observable<>();
        playbackService = host.getEngineHolder();
        appStateService = host.getConfiguration();
        mediaPlayerSource = host.getMediaPlayerService();
        playerService = host.getVideoDataService();
        timelineService = host.getChaptersService();
        settingsService = host.getAnalyticsService();
        isLive = host.getStreamSettings().getStreamType() != StreamType.NONE;

        // Subscriptions come after every field is set because the handlers read those fields.
        appStateService.getUpdated().subscribeAction(this, this::updateSeekTime);
        playerService.getStreamChanged().subscribe(this, this::onPlayerStateChanged);
        seekPrevButton.setOnClickListener(this::seekBackward);
        seekNextButton.setOnClickListener(this::seekForward);
    }

    // endregion

    // region Event Handlers

    private void seekForward(View v) {
        settingsService.trackSeek();
        long currentPosition = mediaPlayerSource.getCurrentPosition();
        // Label seconds become milliseconds, e.g. position 50000 with label 10 gives 60000.
        long newPosition = currentPosition + (Long.parseLong(seekNextText.getText().toString()) * 1000);
        // With chapters, the target is capped at the end of the last chapter, its start plus
        // duration.
        if (timelineService.hasChapters()) {
            Chapter lastChapter = timelineService.getChapters().get(timelineService.getChapters().size() - 1);
            Long chapterStart = lastChapter.getStart();
            Long chapterEnd = chapterStart + lastChapter.getDuration();
            if (newPosition > chapterEnd)
                newPosition = chapterEnd;
        }
        mediaPlayerSource.seekTo(newPosition);
        disposables.emit(newPosition);
    }

    private void seekBackward(View v) {
        settingsService.trackSeek();
        long currentPosition = mediaPlayerSource.getCurrentPosition();
        long newPosition = currentPosition - (Long.parseLong(seekPrevText.getText().toString()) * 1000);
        // Only when chapters exist is the target kept at or after the first chapter's start.
        if (timelineService.hasChapters()) {
            Chapter firstChapter = timelineService.getChapters().get(0);
            Long chapterStart = firstChapter.getStart();
            if (newPosition < chapterStart)
                newPosition = chapterStart;
        }
        mediaPlayerSource.seekTo(newPosition);
        disposables.emit(newPosition);
    }

    private n onPlayerStateChanged(g<MulticamStream, MulticamStream> multicamStream) {
        // Hides both buttons when the event's b stream is seek-locked or playback is live;
        // otherwise recomputes the step, which can show them again.
        if (multicamStream.b.isSeekLocked() || isLive) {
            seekPrevContainer.setVisibility(GONE);
            seekNextContainer.setVisibility(GONE);
        } else {
            updateSeekTime();
        }
        return n.a;
    }

    private void updateSeekTime() {
        // No config gives 0, settings missing gives the default 10, disabled seeking gives 0,
        // otherwise the configured seconds; a 0 changes nothing in setSeekTime, so the buttons
        // keep their current visibility.
        if (playbackService.getConfig() == null) {
            setSeekTime(0);
        } else if (playbackService.getConfig().getSettings() != null) {
            PlaybackInfo playbackInfo = playbackService.getConfig().getSettings().getPlaybackInfo();
            if (!playbackInfo.isSeekDisabled()) {
                setSeekTime(playbackInfo.getSeekSeconds());
            } else {
                setSeekTime(0);
            }
        } else {
            setSeekTime(DEFAULT_SEEK_SECONDS);
        }
    }

    private void setSeekTime(int seekTime) {
        // A zero step returns before touching visibility or labels.
        if (seekTime == 0) return;
        MulticamStream multicamStream = playerService.getCurrentStream();
        // A missing current stream counts as not locked, so the buttons can appear before a stream
        // is known.
        if ((multicamStream == null || !multicamStream.isSeekLocked()) && !isLive) {
            seekNextContainer.setVisibility(VISIBLE);
            seekPrevContainer.setVisibility(VISIBLE);
        }
        seekNextText.setText(String.valueOf(seekTime));
        seekPrevText.setText(String.valueOf(seekTime));
    }

    // endregion
}
