/*
 * Listener that receives the minimum timeline distance as an int.
 */
package com.renrovo.divacorelib.api.general;

import com.renrovo.divacorelib.api.common.DivaListener;

public interface GeneralListener extends DivaListener {
    void onTimelineMinDistanceReceived(int minDistance);
}
