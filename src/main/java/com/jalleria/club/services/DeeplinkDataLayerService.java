package com.jalleria.club.services;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import i6.d_2;
import i6.e_2;
import i6.f_2;
import i6.h_2;
import i6.i_2;
import i6.m_2;

public final class DeeplinkDataLayerService extends m_2 {

    @Override
    public final void e(e_2 deeplinks) {
        // Goes through every deeplink. An entry without a String "uri" is skipped and does not end
        // the loop.
        final G5.c_2<?> iterator = new G5.c_2<>(deeplinks);
        while (iterator.hasNext()) {
            final f_2 deeplinkData = ((d_2) iterator.next()).g();
            final i_2 values = new i_2(deeplinkData);
            final Object value = values.a.a.get("uri");
            String uri = null;
            if (value != null) {
                try {
                    uri = (String) value;
                } catch (ClassCastException e) {
                    // reports the type mismatch; uri stays null
                    h_2.a("uri", value, "String", e);
                }
            }
            if (uri == null) {
                continue;
            }
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            // Starting an activity outside an activity context needs NEW_TASK, or the platform
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // An empty uri is not started. If no app handles the URI, the error is swallowed
                // so the rest still open.
                if(uri != null && uri.length() > 0) startActivity(intent);
            } catch (ActivityNotFoundException ignore) {}
        }

    }
}
