/*
 * Runnable that runs SDK initialization under Analytics.lock. It makes sure the reporter list
 * exists, merges the extra config into the static session metadata, calls Analytics.initialize,
 * then installs a new ProcessObserver as the registry listener.
 */
package app.client;

import android.content.Context;
import android.util.Log;
import app.api.ProcessObserverRegistry;
import app.mapping.MapMerger;
import app.settings.AnalyticsSettings;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InitAnalyticsTask implements Runnable {
  public final Map extraConfig;
  public final Context context;
  public final String customerKey;
  public final AnalyticsSettings settings;

  public InitAnalyticsTask(Context context, String customerKey, Map extraConfig) {
    this.extraConfig = extraConfig;
    this.context = context;
    this.customerKey = customerKey;
    // settings is always null from this constructor, so initialize builds its default settings.
    this.settings = null;
  }

  @Override
  public final void run() {
    synchronized (Analytics.lock) {
      Log.d("F1.x", "init: ");
      if (Analytics.adAnalyticsList == null) {
        Analytics.adAnalyticsList = new CopyOnWriteArrayList<>();
      }
      // The merge runs before initialize and on every run, so a repeated call's config is still
      // recorded even though initialize then returns early.
      Analytics.sessionMetadata = MapMerger.merge(Analytics.sessionMetadata, this.extraConfig);
      Context context = this.context;
      String customerKey = this.customerKey;
      Map extraConfig = this.extraConfig;
      Analytics.initialize(context, this.settings, customerKey, extraConfig);
      // A fresh observer is installed on each run, replacing the registry's previous listener.
      ProcessObserverRegistry registry = ProcessObserverRegistry.getInstance();
      ProcessObserver listener = new ProcessObserver();
      registry.getClass();
      synchronized ("ConvivaProcessObserver") {
        registry.listener = listener;
      }
    }
  }
}
