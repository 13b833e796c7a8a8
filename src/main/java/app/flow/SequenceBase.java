package app.flow;

import com.google.android.gms.internal.pal.J_2;

/**
 * Declares no members; SequencesKt inherits from it.
 */
public class SequenceBase extends J_2 {
}
