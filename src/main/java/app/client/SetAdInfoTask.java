/*
 * Runnable that, when the reporter passes its configured check and a session exists, passes ad
 * info to the session's updateContentInfo.
 */
package app.client;

import java.util.Map;

public final class SetAdInfoTask implements Runnable {
  public final AdAnalytics adAnalytics;
  public final Map adInfo;

  public SetAdInfoTask(AdAnalytics adAnalytics, Map adInfo) {
    this.adAnalytics = adAnalytics;
    this.adInfo = adInfo;
  }

  @Override
  public final void run() {
    if (!this.adAnalytics.checkConfigured("setAdInfo()") && this.adAnalytics.session != null) {
      this.adAnalytics.session.updateContentInfo(this.adInfo);
    }
  }
}
