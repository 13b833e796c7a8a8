/*
 * Listens for Wearable data-layer changes and turns each changed data item that holds a string
 * under the key "uri" into an ACTION_VIEW launch. Items without that string are skipped. A link
 * that no installed activity can handle is dropped silently, so one bad item never stops the rest
 * of the buffer from being handled.
 */
package com.jalleria.club.services;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Iterator;

public final class DeeplinkDataLayerService extends WearableListenerService {

    @Override
    public final void onDataChanged(DataEventBuffer deeplinks) {
        final Iterator<DataEvent> iterator = deeplinks.iterator();
        while (iterator.hasNext()) {
            final DataItem deeplinkData = iterator.next().getDataItem();
            // getString reports a type mismatch and gives null
            String uri = DataMapItem.fromDataItem(deeplinkData).getDataMap().getString("uri");
            if (uri == null) {
                continue;
            }
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            // The flag is needed because startActivity is called from a service rather than from
            // an activity, so there is no existing task to start in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if(uri != null && uri.length() > 0) startActivity(intent);
            } catch (ActivityNotFoundException ignore) {}
        }

    }
}
