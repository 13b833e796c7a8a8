/*
 * Control bar for live playback that hosts the seek bar and adjusts it as the stream and layout
 * mode change. bindEngine lets the base view bind first, caches the UI, engine-holder and
 * play-by-play services, then sets the seek bar's visibility and margin once and again on each
 * relevant event: stream changes toggle visibility, while settings changes, play-by-play item
 * changes and enhanced-mode changes recompute the left margin. Seek end events are only forwarded
 * to analytics.
 */
package com.renrovo.divaandroidlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sdk.player.core.AppResources;
import sdk.player.core.BitmapBlurHelper.DimensionUtils;
import sdk.player.core.DivaEngine;
import sdk.player.core.events.ObservableExtensions;
import sdk.player.core.model.MulticamStream;
import sdk.player.core.model.config.ViewMode;
import sdk.player.core.services.EngineHolder;
import sdk.player.core.services.UiService;
import sdk.player.core.services.playbyplay.PlayByPlayRepository;
import sdk.player.core.views.DivaBaseView;

import r0.g;
import r0.n;

public class ControlBarLiveView extends DivaBaseView {

	public UiService playerSettings;
	public EngineHolder sessionService;
	public PlayByPlayRepository liveStatus;
	public MulticamStream currentStatus;

	public ControlBarLiveView(Context context) {
		this(context, null);
	}

	public ControlBarLiveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ControlBarLiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// region Overrides of DivaBaseView

	@Override
	public void release() {
		// If any of these base services is null, release returns without unsubscribing and without
		// calling super.release.
		if (getMediaPlayerService() == null) return;
		if (getVideoDataService() == null) return;
		if (getSettingsService() == null) return;

		getVideoDataService().getStreamChanged().unsubscribe(this);
		getControlBarSeekView().getSeekEnd().unsubscribe(this);
		getSettingsService().getChanged().unsubscribe(this);
		playerSettings.getEnhancedChanged().unsubscribe(this);
		liveStatus.getCurrentItemChanged().unsubscribe(this);
		super.release();
	}

	@Override
	public void inflateLayout(Context context) {
		inflate(getContext(), AppResources.LayoutRes.diva_control_bar_live_view, this);
		setFullScreenToggler((ImageView) findViewById(AppResources.IdRes.full_screen_toggle));
		setVrIcon((ImageView) findViewById(AppResources.IdRes.vr_icon));
		setControlBarSeekView((ControlBarSeekView) findViewById(AppResources.IdRes.seekBarContainer));
	}

	@Override
	public void bindEngine(DivaEngine engine) {
		// super.bindEngine runs first so the base getters used below return the engine's services.
		super.bindEngine(engine);

		playerSettings = engine.getUiService();
		sessionService = engine.getEngineHolder();
		liveStatus = engine.getPlayByPlayRepository();

		// Needs playerSettings, sessionService and liveStatus, which are assigned just above.
		updateSeekMargin();
		// Applies the current stream once so the seek bar visibility is right before the first
		// stream change event arrives.
		onSeekEndChanged(new g<MulticamStream, MulticamStream>(null, getVideoDataService().getCurrentStream()));
		ObservableExtensions.observe(getVideoDataService().getStreamChanged(), this, param -> {
			onSeekEndChanged(param);
			return n.a;
		});

		getControlBarSeekView().getSeekEnd().subscribe(this, param -> {
			getAnalyticsService().trackSeek();
			return n.a;
		});

		getSettingsService().getChanged().subscribeAction(this, this::updateSeekMargin);
		liveStatus.getCurrentItemChanged().subscribe(this, param -> {
			updateSeekMargin();
			return n.a;
		});

		playerSettings.getEnhancedChanged().subscribe(this, param -> {
			updateSeekMargin();
			return n.a;
		});
	}

	// endregion

	// region Private Methods

	private n onSeekEndChanged(g<MulticamStream, MulticamStream> param) {
		this.currentStatus = param.b;
		if (getMediaPlayerService() == null) return n.a;
		if (getControlBarSeekView() == null) return n.a;
		// INVISIBLE rather than GONE keeps the seek bar's space in the layout while a locked
		// stream hides it; a null stream leaves it visible.
		getControlBarSeekView().setVisibility(currentStatus != null && currentStatus.isSeekLocked() ? INVISIBLE : VISIBLE);
		return n.a;
	}

	/**
	 * Sets the seek bar's left margin: 58dp in enhanced mode with a current play-by-play item, otherwise 0.
	 */
	private void updateSeekMargin() {
		// ALTERNATE is the fallback when no config or settings exist, which rules out the 58dp
		// margin.
		ViewMode playerMode = ViewMode.ALTERNATE;
		Boolean enhancedEnabled = playerSettings.isEnhancedEnabled();
		if (sessionService.getConfig() != null && sessionService.getConfig().getSettings() != null) {
			playerMode = sessionService.getConfig().getSettings().getViewMode();
		}
		// The cast requires the seek bar to carry LinearLayout params; setting them back
		// afterwards is what applies the new margin.
		LinearLayout.LayoutParams seekBarContainerParams = (LinearLayout.LayoutParams) getControlBarSeekView().getLayoutParams();
		if (enhancedEnabled && liveStatus.getCurrentItem() != null && playerMode == ViewMode.ENHANCED) {
			if(seekBarContainerParams != null)
				seekBarContainerParams.leftMargin = DimensionUtils.dipToPx(getContext(), 58);
		} else {
			if(seekBarContainerParams != null)
				seekBarContainerParams.leftMargin = DimensionUtils.dimensionToPx(getContext(), 0);
		}
		if(seekBarContainerParams != null)
			getControlBarSeekView().setLayoutParams(seekBarContainerParams);
	}

	// endregion
}
