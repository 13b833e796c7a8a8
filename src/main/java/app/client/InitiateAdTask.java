/*
 * Runnable for ad start. When the reporter passes its configured check, it applies non-empty ad
 * info to the session, then marks playback active unless it already is.
 */
package app.client;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InitiateAdTask implements Runnable {
  public final AdAnalytics adAnalytics;
  public final Map adInfo;

  public InitiateAdTask(AdAnalytics adAnalytics, LinkedHashMap adInfo) {
    this.adAnalytics = adAnalytics;
    this.adInfo = adInfo;
  }

  @Override
  public final void run() {
    // The body runs only when checkConfigured returns false; the same check, under the name
    // setAdInfo(), gates the info update.
    if (!this.adAnalytics.checkConfigured("onAdInitiated()")) {
      if (!(this.adInfo == null || this.adInfo.isEmpty() || this.adAnalytics.checkConfigured("setAdInfo()") || this.adAnalytics.session == null)) {
        this.adAnalytics.session.updateContentInfo(this.adInfo);
      }
      // Checking playbackRequested keeps a repeated initiate from calling setPlaybackActive(true)
      // again.
      if (this.adAnalytics.session != null && !this.adAnalytics.session.playbackRequested) {
        this.adAnalytics.session.setPlaybackActive(true);
      }
    }
  }
}
