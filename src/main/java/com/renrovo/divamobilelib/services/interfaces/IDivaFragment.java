package com.renrovo.divamobilelib.services.interfaces;

import kotlin.Unit;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrovo.divacorelib.entitlement.EntitlementManager;
import com.renrovo.divamobilelib.apis.WatchTogetherApi;
import com.renrovo.divamobilelib.events.EventStream;
import com.renrovo.divamobilelib.plugin.PluginController;
import com.renrovo.divamobilelib.services.ActivityService;
import com.renrovo.divamobilelib.ui.PlayerWrapperFrameLayout;

/**
 * Contract of the fragment that hosts the DIVA player, exposing its lifecycle event streams,
 * player wrapper, plugin manager and entitlement manager.
 */
public interface IDivaFragment {

    void setEntitlementManager(EntitlementManager entitlementManager);

    EntitlementManager getEntitlementManager();

    PlayerWrapperFrameLayout getPlayerWrapper();

    void showSettings(boolean show);

    boolean isForeground();

    boolean handleBack();

    Fragment getFragment();

    ActivityService.VideoDisplayMode getCurrentDisplayMode();

    void forceChangeOrientation();

    /**
     * Lifecycle streams are named after Fragment callbacks. The start, resume, pause, stop and
     * picture-in-picture streams carry a Boolean per event; the rest carry s_2, a View, a
     * Configuration or a ViewGroup.
     */
    EventStream<Unit> getOnCreate();

    EventStream<Unit> getOnCreateView();

    EventStream<View> getOnViewCreated();

    EventStream<Unit> getOnActivityCreated();

    EventStream<Boolean> getOnStart();

    EventStream<Boolean> getOnResume();

    EventStream<Boolean> getOnPause();

    EventStream<Boolean> getOnStop();

    EventStream<Unit> getOnAttached();

    EventStream<Unit> getOnDetach();

    EventStream<Unit> getOnDestroyView();

    EventStream<Unit> getOnDestroy();

    EventStream<Unit> getOnBackPress();

    EventStream<Boolean> getOnPictureInPictureModeChanged();

    EventStream<Configuration> getOnConfigurationChanged();

    PluginController getPluginManager();

    EventStream<ViewGroup> getOnPlayerViewChanged();

    /**
     * Counterpart of isForeground; this contract sets no rule tying it to the lifecycle streams.
     */
    void setForeground(boolean foreground);

    WatchTogetherApi getApi();
}
