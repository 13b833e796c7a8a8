package app.favorites;

import app.tasks.Action;

/**
 * An Action whose run does nothing, for places that require an Action.
 */
public final class EmptyTask implements Action {
    @Override // app.tasks.Action
    public final void run() {
    }
}
