/*
 * Initializes a client in a fixed order. It builds loggers and wires a configuration pipeline of
 * request, loader, storage and ConfigManager, then seeds default settings and loads any stored
 * settings from shared preferences. Next it settles the installation id, creates an empty session
 * factory and registers app lifecycle and network listeners once per process. Finally it hands
 * session setup to SessionExecutor. configManager is assigned to the client before the
 * installation id is read through it.
 */
package app.client;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.NetworkRequest;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;

import app.core.ConfigLoadCallback;
import app.core.ConfigLoader;
import app.core.ConfigManager;
import app.core.ConfigRequest;
import app.core.ConfigStorage;
import app.core.Logger;
import app.core.StorageLoadHandle;
import app.drm.SessionExecutor;
import app.drm.SessionFactory;
import app.drm.SessionInitTask;
import app.model.ClientSettings;
import app.model.LifecycleTracker;
import app.network.NetworkMonitor;
import app.storage.StorageFactory;
import app.time.Clock;
import app.util.AndroidContext;
import app.util.ContextHolder;
import app.util.ContextHolder2;

public final class InitTask implements Callable {
    public final Client client;
    public final ClientSettings config;

    public InitTask(final ClientBase client, final ClientSettings config) {
        this.client = client;
        this.config = config;
    }

    @Override
    public final Object call() {
        final Client client = this.client;
        final ClientSettings clientConfig = client.config;
        client.logger = client.systemFactory.buildLogger();
        client.logger.moduleName = "Client";
        client.logger.info(
                "init(): url=" + clientConfig.gatewayUrl);
        // The rejected gateway URL was flagged earlier; it is reported here, after the logger
        // exists, and the flag is cleared so the report happens once.
        if (client.cwsUrlPending) {
            client.logger.error(
                    "Gateway URL should not be set to https://cws.conviva.com or http://cws.conviva.com,"
                            + " therefore this call is ignored");
            client.cwsUrlPending = false;
        }

        // Create and initialize the ConfigManager.
        final Logger configLogger = client.systemFactory.buildLogger();
        final Logger storageLogger = client.systemFactory.buildLogger();
        final Logger configRequestLogger = client.systemFactory.buildLogger();
        // Each part of the config pipeline gets its own logger. The request also gets its own
        // command queue, and the storage uses the system factory's storage and log settings.
        final ConfigRequest configRequest = new ConfigRequest();
        configRequest.httpInterface = client.systemFactory.httpInterface;
        configRequest.commandQueue = client.systemFactory.buildCommandQueue();
        configRequest.logger = configRequestLogger;
        final ConfigLoader configLoader = new ConfigLoader();
        configLoader.request = configRequest;
        final ConfigStorage configStorage = new ConfigStorage();
        configStorage.logger = storageLogger;
        configStorage.storage = client.systemFactory.storage;
        configStorage.loader = configLoader;
        configStorage.logConfig = client.systemFactory.logConfig;
        final Clock clock = new Clock();

        final ConfigManager configManager = new ConfigManager();

        configManager.logger = configLogger;
        configManager.storage = configStorage;
        configManager.clock = clock;
        configManager.loading = false;
        configManager.pendingLoads = new Stack<>();

        configManager.logger.moduleName = "Config";
        // Defaults are in place before any load, so get("iid") below has a value even when nothing
        // is stored; -1 marks that no installation id has been stored.
        final Map<String, Object> defaultConfig = new HashMap<String, Object>();
        defaultConfig.put("clientId", "0");
        defaultConfig.put("iid", Integer.valueOf(-1));
        defaultConfig.put("sendLogs", Boolean.FALSE);
        defaultConfig.put("fp", "");
        configManager.config = new HashMap<>();
        configManager.config.putAll(defaultConfig);

        client.configManager = configManager;

        configManager.loaded = false;
        ConfigLoadCallback configLoadCallback = new ConfigLoadCallback(configManager);

        // launch timeout timer
        StorageLoadHandle handle =
                configLoader.createTimedHandle(configLoadCallback, "storage load timeout");
        // The handle created above wraps the load callback with a timeout. Each path below
        // completes it once: with the stored JSON on success, or with the exception text on
        // failure.
        configStorage.logger.debug("load(): calling StorageInterface.loadData");

        // First check the preferences for any stored value for config
        SharedPreferences pref = ((ContextHolder)((StorageFactory)configStorage.storage)).context.getSharedPreferences("Conviva",0);
        // Stored settings live in app-private shared preferences (mode 0) under the sdkConfig key.
        // A missing key yields null, which still completes the handle as a success.
        String jsonStr = null;
        boolean readSucceeded = true;
        try
        {
            // Query the config from storage system
            jsonStr =
                    pref.getString("sdkConfig", null);
        }
        catch (Exception e)
        {
            handle.complete(e.toString(), false);
            readSucceeded = false;
        }
        if (readSucceeded) {
            handle.complete(jsonStr, true);
        }

        // Read the installation id from the config manager's cache
        client.installId =
                (Integer) client.configManager.get("iid");
        client.logger.info(
                "iid fetched from the config in Client:init()="
                        + client.installId);

        // If no stored id replaced the default, a new one is drawn. For example, a nextInt result
        // of -42 becomes 42 after Math.abs.
        if (client.installId == -1) {
            client.installId = Math.abs(new SecureRandom().nextInt());
        }

        // Create and initialize the SessionManager.
        final SessionFactory sessionFactory = new SessionFactory();
        Logger logger;
        // The factory starts with a counter of 0 and empty session and internal id maps, and it
        // shares its settings, config manager and system factory with the client.
        sessionFactory.sessionCounter = 0;
        sessionFactory.sessions = null;
        sessionFactory.internalIds = null;
        sessionFactory.settings = clientConfig;
        sessionFactory.configManager = configManager;
        sessionFactory.systemFactory = client.systemFactory;
        logger = client.systemFactory.buildLogger();
        logger.moduleName = "SessionFactory";
        sessionFactory.logger = logger;
        // Reset the instance fields to their default values.
        sessionFactory.sessionCounter = 0;
        sessionFactory.sessions =
                new HashMap<>();
        sessionFactory.internalIds = new HashMap<>();
        client.sessionFactory = sessionFactory;

        client.logger.info("init(): done.");

        // Set up connectivity monitoring.
        if (LifecycleTracker.instance == null)
        {
            // The static instance limits this setup to once per process. The tracker is registered
            // for activity lifecycle callbacks and as a network listener, and it is stored last,
            // so a later init skips the whole block.
            LifecycleTracker t = new LifecycleTracker();
            t.inBackground = false;
            ((Application) ContextHolder2.context.getApplicationContext()).registerActivityLifecycleCallbacks(t);

            NetworkMonitor n = AndroidContext.networkMonitor;
            if (n != null)
            {
                n.listeners.add(t);
                // The network callback is registered only when it is not yet registered. It
                // targets validated, foreground, internet-capable Wi-Fi networks, and the
                // registered flag prevents a second registration.
                if (!n.registered && !n.listeners.isEmpty())
                {
                    NetworkRequest networkRequest =
                            new NetworkRequest.Builder()
                                    .addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    .addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
                                    .addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                                    .addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                                    .build();

                    n.connectivityManager.registerNetworkCallback(networkRequest, n.callback);
                    n.registered = true;
                }
                else if (n.registered && n.listeners.isEmpty())
                {
                    n.connectivityManager.unregisterNetworkCallback(n.callback);
                    n.registered = false;
                }
            }

            LifecycleTracker.instance = t;
        }

        // Session setup is submitted to SessionExecutor with the config passed to this task, after
        // the client's own fields have been filled in.
        SessionExecutor.submit(new SessionInitTask(config, client.systemFactory));
        return null;
    }
}
