/*
 * Adds nothing to NavHostLookup. SequencesKt extends it and so inherits NavHostLookup's members.
 */
package app.flow;

import com.google.android.gms.internal.pal.NavHostLookup;

public class SequenceBase extends NavHostLookup {
}
