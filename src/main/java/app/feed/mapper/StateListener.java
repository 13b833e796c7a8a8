package app.feed.mapper;

import app.category.NewsItem;

/**
 * Receives start, change and stop events, each for one NewsItem.
 */
public interface StateListener {
    void onStarted(NewsItem practice);

    void onChanged(NewsItem practice, boolean state);

    void onStopped(NewsItem practice);

    // as the news list's click groups call them: share, keep (favourite) and open
    default void onShareClick(NewsItem practice) { onStarted(practice); }

    default void onBookmarkClick(NewsItem practice, boolean state) { onChanged(practice, state); }

    default void onNewsClick(NewsItem practice) { onStopped(practice); }
}
