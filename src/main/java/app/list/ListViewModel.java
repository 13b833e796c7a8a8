package app.list;

import kotlin.Unit;
import app.home.base.BaseViewModel2;
import app.liveevent.SingleLiveEvent;

/**
 * Adds only the results event on top of BaseViewModel2.
 */
public final class ListViewModel extends BaseViewModel2 {
    public final SingleLiveEvent<Unit> results = new SingleLiveEvent<>();
}
