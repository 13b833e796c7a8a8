/*
 * Content-view callback that receives an event type, an id and a PeltaVio tab.
 */
package app.events;

import app.peltavio.PeltaVio;
import app.navigation4.BaseContentView;

public interface EventListener extends BaseContentView {
    void onEvent(String eventType, String id, PeltaVio.PeltaVioTab tab);
}
