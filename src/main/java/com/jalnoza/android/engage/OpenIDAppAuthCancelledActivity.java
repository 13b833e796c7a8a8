/*
 * When launched with a true "failed" extra, reports a login cancellation with a fixed message to
 * the shared BadgeIcon listener and finishes.
 */
package com.jalnoza.android.engage;

import session.BadgeIcon;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.internal.pal.VisibilityBindingAdapter;

public class OpenIDAppAuthCancelledActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to false, so the activity neither reports nor finishes.
        if (getIntent().getBooleanExtra("failed", false)) {
            String cancelledUserError = "OpenID Authorization cancelled by user";
            VisibilityBindingAdapter.l("OpenIDAppAuthCancelledActivity", cancelledUserError);
            BadgeIcon.INSTANCE.listener.onFailure(cancelledUserError, e_2.c_2.LOGIN_CANCELED);
            finish();
        }
    }
}
