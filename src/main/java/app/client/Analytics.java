/*
 * Process-wide static state for the SDK. initialize builds one VideoSession from the customer key,
 * the Android context and an optional settings map, and submit sends work to a single named
 * background thread. InitAnalyticsTask calls initialize while holding lock. The Build tasks later
 * read videoSession and add reporters to adAnalyticsList under the same lock. Once videoSession is
 * set, initialize returns at once, so a repeated call keeps the first session.
 */
package app.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.activity.SystemInfoProvider;
import app.api.ClientSettings;
import app.api.LogConfig;
import app.api.SystemFactory;
import app.common.ViewBindings;
import app.core.NamedThreadFactory;
import app.mapping.MapMerger;
import app.network.NetworkMonitor;
import app.settings.AnalyticsSettings;
import app.util.AndroidContext;
import app.util.AppContextProvider;
import app.util.AppUtils;
import app.util.ContextHolder;
import app.util.DeviceInfo;
import app.util.IdProvider;
import app.util.PhoneStateListener;
import app.util.PlatformContext;
import app.workers.ExecutorHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Analytics {
  /**
   * Extra config merged across every InitAnalyticsTask run.
   */
  public static HashMap sessionMetadata;
  public static SystemFactory sdkSettings;
  public static VideoSession videoSession;
  /**
   * Copy-on-write, so tasks can add reporters while other code iterates without locking.
   */
  public static List<VideoAnalytics> adAnalyticsList = new CopyOnWriteArrayList<>();
  public static ExecutorFactory defaultListener;
  public static ExecutorService executor;
  /**
   * Shared monitor taken by the init and build tasks, so initialization and reporter registration
   * never interleave.
   */
  public static final Object lock = new Object();

  /**
   * Initializes the Conviva SDK with given configuration
   */
  public static void initialize(Context context, AnalyticsSettings analyticsSettings, String customerKey, Map map) {
    // This guard makes initialize idempotent: after a session exists, later calls do nothing,
    // including re-reading settings or the map.
    if (videoSession == null) {
      // A missing or empty customer key returns before any state is set, leaving videoSession
      // null. Later build tasks then log "not yet configured".
      if (!ViewBindings.isNotEmpty(customerKey)) {
        Log.e("F1.x", "SDK NOT ready due to lack of customerKey");
        return;
      }
      if (context != null) {
        // With no caller settings, an enabled default AnalyticsSettings is assembled from
        // providers bound to the application context.
        if (analyticsSettings == null) {
          Context applicationContext = context.getApplicationContext();
          // Only the first context stored is kept; a later call never overwrites it.
          if (AndroidContext.context == null) {
            AndroidContext.context = applicationContext;
          }
          // The phone-state listener is posted to the main looper, and only when the permission is
          // granted.
          if (DeviceInfo.hasPermission("android.permission.READ_PHONE_STATE")) {
            new Handler(AndroidContext.context.getMainLooper()).post(new PhoneStateListener((TelephonyManager) AndroidContext.context.getSystemService("phone")));
          }
          AndroidContext.networkMonitor = new NetworkMonitor((ConnectivityManager) applicationContext.getSystemService("connectivity"));
          DeviceInfo.userAgent = System.getProperty("http.agent");
          if (DeviceInfo.context == null) {
            DeviceInfo.context = applicationContext;
          }
          // The device-ID keys depend on the manufacturer string. A device reporting "amazon" in
          // any case gets one key; every other device gets the three keys in the else branch.
          if (Build.MANUFACTURER.equalsIgnoreCase("amazon")) {
            DeviceInfo.idKeys.add("c3.fp.fireAdId");
          } else {
            DeviceInfo.idKeys.add("c3.fp.gaId");
            DeviceInfo.idKeys.add("c3.fp.androidId");
            DeviceInfo.idKeys.add("c3.fp.gsfId");
          }
          AnalyticsSettings defaultSettings = new AnalyticsSettings();
          AppUtils appUtils = new AppUtils(0);
          ExecutorHolder executorHolder = new ExecutorHolder(1);
          SystemInfoProvider systemInfoProvider = new SystemInfoProvider(1);
          ContextHolder contextHolder = new ContextHolder();
          contextHolder.context = applicationContext;
          PlatformContext platformContext = new PlatformContext();
          platformContext.context = applicationContext;
          IdProvider idProvider = new IdProvider();
          AppContextProvider appContextProvider = new AppContextProvider();
          appContextProvider.context = applicationContext;
          defaultSettings.appUtils = null;
          defaultSettings.executorHolder = null;
          defaultSettings.systemInfoProvider = null;
          defaultSettings.contextHolder = null;
          defaultSettings.platformContext = null;
          defaultSettings.idProvider = null;
          defaultSettings.appContextProvider = null;
          defaultSettings.enabled = false;
          defaultSettings.appUtils = appUtils;
          defaultSettings.executorHolder = executorHolder;
          defaultSettings.systemInfoProvider = systemInfoProvider;
          defaultSettings.contextHolder = contextHolder;
          defaultSettings.platformContext = platformContext;
          defaultSettings.idProvider = idProvider;
          defaultSettings.appContextProvider = appContextProvider;
          defaultSettings.enabled = true;
          analyticsSettings = defaultSettings;
        }
        // A disabled settings object stops here, so videoSession stays null.
        if (analyticsSettings.enabled) {
          LogConfig logConfig = new LogConfig();
          // A logLevel entry must match a LogConfig.LogLevel constant name exactly, or valueOf
          // throws IllegalArgumentException; when it is absent, the level is NONE.
          logConfig.level = MapMerger.getValue("logLevel", map) != null ? LogConfig.LogLevel.valueOf(MapMerger.getValue("logLevel", map)) : LogConfig.LogLevel.NONE;
          SystemFactory systemFactory = new SystemFactory();
          systemFactory.platformType = null;
          systemFactory.pendingTasks = new LinkedList<>();
          systemFactory.appUtils = analyticsSettings.appUtils;
          systemFactory.executorHolder = analyticsSettings.executorHolder;
          systemFactory.systemInfoProvider = analyticsSettings.systemInfoProvider;
          systemFactory.contextHolder = analyticsSettings.contextHolder;
          systemFactory.platformContext = analyticsSettings.platformContext;
          systemFactory.idProvider = analyticsSettings.idProvider;
          systemFactory.appContextProvider = analyticsSettings.appContextProvider;
          systemFactory.logConfig = logConfig;
          sdkSettings = systemFactory;
          ClientSettings clientSettings = new ClientSettings(customerKey);
          clientSettings.gatewayUrl = MapMerger.getValue("gatewayUrl", map);
          // A present heartbeatInterval must be an Integer, or the cast throws ClassCastException;
          // when it is absent, ClientSettings keeps its own value.
          if (!(map == null || map.get("heartbeatInterval") == null)) {
            clientSettings.heartbeatInterval = (Integer) map.get("heartbeatInterval");
          }
          SystemFactory currentFactory = sdkSettings;
          VideoSession newSession = new VideoSession();
          newSession.logger = null;
          // -1 marks these IDs as not yet created; HintedSessionTask creates a hinted session only
          // while its ID is below zero.
          newSession.globalSessionId = -1;
          newSession.pendingSessionId = -1;
          newSession.pendingPlayerId = -1;
          newSession.config = null;
          newSession.eventSender = null;
          newSession.configManager = null;
          newSession.installId = -1;
          newSession.active = false;
          newSession.cwsUrlPending = false;
          if (clientSettings.customerKey != null) {
            try {
              // cwsUrlPending becomes true only when the gateway URL has the same host as the
              // built-in default; a gateway URL that does not parse leaves it false.
              if (new URL("https://cws.conviva.com").getHost().equals(new URL(clientSettings.gatewayUrl).getHost())) {
                newSession.cwsUrlPending = true;
              }
            } catch (MalformedURLException e) {
              // Unparsable gateway URL: treated as not the default host
            }
            newSession.clientKey = "4.0.35";
            newSession.config = new ClientSettings(clientSettings);
            newSession.config.version = "4.0.35";
            newSession.systemFactory = currentFactory;
            newSession.systemFactory.platformType = "SDK";
            newSession.systemFactory.config = newSession.config;
            // Platform type and config are set on the factory before build() creates the event
            // sender.
            newSession.eventSender = newSession.systemFactory.build();
            try {
              // Client init runs as a queued task. If enqueue throws, the catch below tears down
              // sender, factory and sessions, and active stays false.
              newSession.eventSender.enqueue("Client.init", new InitTask(newSession, clientSettings));
              newSession.active = true;
            } catch (Exception e) {
              newSession.active = false;
              newSession.systemFactory = null;
              newSession.eventSender = null;
              // Each open session is closed and then removed through the iterator, so the map is
              // not modified behind the loop. The factory's maps, counter and active session are
              // then cleared.
              if (newSession.sessionFactory != null) {
                if (newSession.sessionFactory.sessionsByInternalId != null) {
                  Iterator iterator = newSession.sessionFactory.sessionsByInternalId.entrySet().iterator();
                  while (iterator.hasNext()) {
                    newSession.sessionFactory.closeSession((Integer) ((Map.Entry) iterator.next()).getKey(), false);
                    iterator.remove();
                  }
                }
                newSession.sessionFactory.sessionsByInternalId = null;
                newSession.sessionFactory.csidMap = null;
                newSession.sessionFactory.idCounter = 0;
                newSession.sessionFactory.activeSession = null;
              }
              newSession.sessionFactory = null;
            }
          }
          // Back-link from the session factory to its owning client, set only if a factory still
          // exists after init.
          if (newSession.sessionFactory != null) {
            newSession.sessionFactory.client = newSession;
          }
          // Hinted sessions are requested only when an event sender survived initialization.
          if (newSession.eventSender != null) try {
            newSession.eventSender.enqueue("Client.createHintedGlobalSession", new HintedSessionTask(newSession));
          } catch (Exception e) {
            newSession.logger.info("Failed to create Hinted Global session");
          }
          // The session is published even when init failed; the build tasks then check isActive()
          // before using it.
          videoSession = newSession;
          try {
            // One broadcaster is created per process and announces SDK init. Any exception is
            // printed and swallowed, so initialize still completes.
            if (VideoSensorBroadcaster.instance == null) {
              VideoSensorBroadcaster.instance = new VideoSensorBroadcaster(context.getApplicationContext());
            }
            VideoSensorBroadcaster.instance.broadcastEvent(VideoSensorBroadcaster.SensorEventType.VIDEO_EVENTS_SDK_INIT, videoSession, null, -1, null);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        Log.e("F1.x", "Android Context cannot be null");
      }
    }
  }

  /**
   * Submits a task for execution
   */
  public static void submit(Runnable runnable) {
    try {
      // A shut-down executor is never replaced, so after shutdown every submitted task is dropped
      // silently.
      if (executor != null && executor.isShutdown()) {
        return;
      }
      if (executor == null) {
        // The executor is created lazily on first use. It has a single thread, so tasks run one at
        // a time in submission order.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("ConvivaAnalytics"));
      }
      // defaultListener is also created lazily, as an empty PlayerListener subclass.
      if (defaultListener == null) {
        defaultListener = new VideoAnalytics.PlayerListener() {
        };
      }
      if (executor != null && !executor.isShutdown()) {
        executor.submit(runnable);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
