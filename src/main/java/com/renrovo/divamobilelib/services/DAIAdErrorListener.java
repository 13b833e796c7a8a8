/*
 * Adapts the IMA SDK's ad-error callback to DAIService. Each AdErrorEvent is passed to the static
 * DAIService.handleAdError together with the four references captured at construction: the
 * service, the handler, the stream source and the fallback source. The listener keeps no state of
 * its own beyond those final references.
 */
package com.renrovo.divamobilelib.services;

import com.renrovo.divacorelib.models.VideoSourceClean;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class DAIAdErrorListener implements AdErrorEvent.AdErrorListener {
    public final VideoSourceClean fallbackSource;
    public final VideoSourceClean source;
    public final bg.q_2 handler;
    public final DAIService service;

    public DAIAdErrorListener(DAIService service,
            VideoSourceClean source,
            bg.q_2 handler,
            VideoSourceClean fallbackSource) {
        this.service = service;
        this.handler = handler;
        this.source = source;
        this.fallbackSource = fallbackSource;
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        DAIService.handleAdError(this.service,
                this.handler,
                this.source,
                this.fallbackSource,
                adErrorEvent);
    }
}
