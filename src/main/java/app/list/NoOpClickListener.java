/*
 * Dialog button listener whose onClick does nothing, whichever button is pressed.
 */
package app.list;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
