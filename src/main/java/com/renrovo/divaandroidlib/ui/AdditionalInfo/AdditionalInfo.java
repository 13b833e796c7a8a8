/*
 * Shows a title line built from the engine's metadata, the current stream and the current
 * play-by-play item, and shows itself only in fullscreen portrait mode. bind takes five services
 * from the engine, subscribes this view to item, stream, configuration and screen-mode changes,
 * then applies the current values once. release unsubscribes from each of them and nulls the
 * fields, and the listeners check those fields so that a late callback does nothing. initView must
 * have set titleView before bind runs.
 */
package com.renrovo.divaandroidlib.ui.AdditionalInfo;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import video.player.core.DivaEngine;
import video.player.core.AppResources;
import video.player.core.observable.ObservableExtensions;
import video.player.core.services.playbyplay.PlayByPlayRepository;
import video.player.core.services.EngineHolder;
import video.player.core.services.UiService;
import video.player.core.services.VideoDataService;
import video.player.core.services.OrientationProvider;
import video.player.core.views.DivaView;
import video.player.core.views.ScreenMode;
import video.player.core.utils.ColorUtils;
import video.player.core.models.MulticamStream;

import r0.g;
import kotlin.Unit;

public class AdditionalInfo extends DivaView {


    /**
     * Every title update writes here, so initView must run before bind or any listener fires.
     */
    public TextView titleView;


    public UiService fullscreenState;


    public OrientationProvider configurationSource;


    public PlayByPlayRepository clock;
    public VideoDataService sessionState;

    /**
     * Has no subscription of its own; it only supplies the metadata passed to formatTitle.
     */
    public EngineHolder metadataSource;



    public AdditionalInfo(Context context)
    {
        this(context, null);
    }

    public AdditionalInfo(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdditionalInfo(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // Shown only in fullscreen mode with portrait orientation.
    private void updateVisibility(Configuration config, ScreenMode mode)
    {
        boolean isPortraitOrientation = config.orientation == Configuration.ORIENTATION_PORTRAIT;

        // For example, fullscreen in landscape gives GONE, and non-fullscreen in portrait also
        // gives GONE.
        setVisibility(mode.isFullscreen() && isPortraitOrientation ? VISIBLE : GONE);
    }

    @Override
    public void release() {
        // Each subscription is removed with this view as the key before its service field is
        // nulled, because the unsubscribe call needs that reference.
        clock.getItemChanges().unsubscribe(this);
        clock = null;
        sessionState.getStreamChanges().unsubscribe(this);
        sessionState = null;
        configurationSource.getConfigurationChanges().unsubscribe(this);
        configurationSource = null;
        fullscreenState.getScreenModeChanges().unsubscribe(this);
        fullscreenState = null;
        // No subscription was made on this source, so it is only cleared.
        metadataSource = null;
        super.release();
    }

    @Override
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.diva_additional_info, this, true);
        titleView = findViewById(AppResources.IdRes.port_title);
    }

    @Override
    public void bind(DivaEngine engine)
    {
        // All services are stored before subscribing because the listeners and the initial updates
        // below read these fields.
        fullscreenState = engine.getUiService();
        configurationSource = engine.getOrientationProvider();
        clock = engine.getPlayByPlayRepository();
        sessionState = engine.getVideoDataService();
        metadataSource = engine.getEngineHolder();

        // The field is copied to a local and checked, so a call arriving after release returns
        // without touching cleared services.
        ObservableExtensions.observe(clock.getItemChanges(), this, given -> {
            EngineHolder metadataSource = this.metadataSource;
            if (metadataSource == null)
                return Unit.INSTANCE;
            if (sessionState == null)
                return Unit.INSTANCE;
            titleView.setText(ColorUtils.formatTitle(metadataSource.getMetadata(), sessionState.getCurrentStream(), given));
            return Unit.INSTANCE;
        });

        ObservableExtensions.observe(clock.getItemChanges(), this, given -> {
            EngineHolder metadataSource = this.metadataSource;
            if (metadataSource == null)
                return Unit.INSTANCE;
            if (sessionState == null)
                return Unit.INSTANCE;
            titleView.setText(ColorUtils.formatTitle(metadataSource.getMetadata(), sessionState.getCurrentStream(), given));
            return Unit.INSTANCE;
        });

        // Stream changes go through updateTitle, which takes the stream from the event rather than
        // from sessionState.
        ObservableExtensions.observe(sessionState.getStreamChanges(), this, given -> updateTitle((g) given));

        // Sets the title from the current values so it is correct before any change arrives.
        titleView.setText(ColorUtils.formatTitle(metadataSource.getMetadata(), sessionState.getCurrentStream(), clock.getCurrentItem()));

        // Visibility needs both orientation and screen mode, so each listener reads the other
        // value from its service.
        configurationSource.getConfigurationChanges().subscribe(this, config -> {
            UiService fullscreenState = this.fullscreenState;
            if (fullscreenState == null)
                return Unit.INSTANCE;

            updateVisibility(config, fullscreenState.getScreenMode());
            return Unit.INSTANCE;
        });

        fullscreenState.getScreenModeChanges().subscribe(this, mode -> {
            OrientationProvider configurationSource = this.configurationSource;
            if (configurationSource == null)
                return Unit.INSTANCE;

            updateVisibility(configurationSource.getConfiguration(), mode);
            return Unit.INSTANCE;
        });

        // Applies the starting visibility, since neither listener fires until something changes.
        updateVisibility(configurationSource.getConfiguration(), fullscreenState.getScreenMode());
    }

    public Unit updateTitle(g given)
    {
        // Returns early once release has cleared clock.
        if (clock == null)
            return Unit.INSTANCE;

        titleView.setText(ColorUtils.formatTitle(metadataSource.getMetadata(), (MulticamStream) given.b, clock.getCurrentItem()));
        return Unit.INSTANCE;
    }
}
