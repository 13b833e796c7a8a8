/*
 * An RxJava Action whose run() does nothing, usable wherever an Action is required but no work is
 * wanted.
 */
package app.favorites;

import io.reactivex.functions.Action;

public final class EmptyTask implements Action {
    @Override // io.reactivex.functions.Action
    public final void run() {
    }
}
