package app.list;

import kotlin.Unit;
import app.home.base.BaseViewModel2;
import app.liveevent.SingleLiveEvent;
import androidx.lifecycle.MutableLiveData;
import app.home.base.ListState;

/**
 * Adds only the results event on top of BaseViewModel2.
 */
public final class ListViewModel extends BaseViewModel2 {
    public final SingleLiveEvent<Unit> results = new SingleLiveEvent<>();
    /** The list screen's collapsing header: its offset and range as the app bar moves (the video list sets it). */
    public final MutableLiveData<ListState> listState = new MutableLiveData<>();
}
