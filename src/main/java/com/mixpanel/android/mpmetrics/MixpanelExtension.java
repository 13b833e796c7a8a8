package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Caches one MixpanelAPI per token and application context.
 */
public class MixpanelExtension {
    public static final Map<String, Map<Context, MixpanelAPI>> instancesByToken = new HashMap<String, Map<Context, MixpanelAPI>>();
    public static final SharedPreferencesLoader referralLoader = new SharedPreferencesLoader();
    public static Future<SharedPreferences> referralInfoFuture;

    public static MixpanelAPI getInstance(Context context, String eventsInstanceName, String optInToken)
    {
        // The lock guards both the cache and the one-time creation of the referral future.
        synchronized (instancesByToken) {
            // Keying on the application context lets every activity share one instance.
            Context appContext = context.getApplicationContext();
            if (null == referralInfoFuture) {
                referralInfoFuture = referralLoader.loadPreferences(context, "com.mixpanel.android.mpmetrics.ReferralInfo", null);
            }
            String cacheKey = eventsInstanceName + "\u0000" + optInToken;
            Map<Context, MixpanelAPI> instances = instancesByToken.get(cacheKey);

            if (null == instances) {
                instances = new HashMap<Context, MixpanelAPI>();
                instancesByToken.put(cacheKey, instances);
            }
            MixpanelAPI instance = instances.get(appContext);

            // When the configuration check fails, nothing is cached and null is returned, so the
            // next call tries again.
            if (null == instance && ConfigurationChecker.checkBasicConfiguration(appContext)) {
                instance = new MixpanelAPI(appContext, referralInfoFuture, eventsInstanceName, false);
                instances.put(appContext, instance);
            }

            // Clear the instance's field "i" through reflection.
            try {
                Field f = MixpanelAPI.class.getDeclaredField("i");
                f.setAccessible(true);
                f.set(instance, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return instance;
        }
    }
}
