package app.feed.mapper;

import app.category.NewsItem;

/**
 * Receives start, change and stop events, each for one NewsItem.
 */
public interface StateListener {
    void onStarted(NewsItem practice);

    void onChanged(NewsItem practice, boolean state);

    void onStopped(NewsItem practice);
}
