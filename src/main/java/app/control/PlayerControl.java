/*
 * Callbacks a player screen exposes: closing it, showing an error message, dispatching a news item
 * and sending a named event.
 */
package app.control;

import app.navigation4.BaseContentView;

import app.category.NewsItem;

public interface PlayerControl extends BaseContentView {
    void close();

    void notifyError(String message);

    void dispatch(NewsItem newsItem);

    void sendEvent(String eventName, String param);
}
