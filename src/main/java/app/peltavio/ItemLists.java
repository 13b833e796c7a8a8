/*
 * Holds two lists of the same element type side by side; both references are stored exactly as
 * passed to the constructor.
 */
package app.peltavio;

import java.util.ArrayList;
import java.util.List;

public final class ItemLists {
    public final List<PeltaVioPenaltyShotUI> firstList;
    public final List<PeltaVioPenaltyShotUI> secondList;

    public ItemLists(ArrayList arrayList, ArrayList arrayList2) {
        this.firstList = arrayList;
        this.secondList = arrayList2;
    }
}
