/*
 * Orders encoder states by bitCount, smallest first; any other object type throws
 * ClassCastException.
 */
package barcode.aztec.encoder;

import java.util.Comparator;

public final class TokenComparator implements Comparator {

  @Override
  public int compare(Object first, Object second) {
    return ((EncoderState) first).bitCount - ((EncoderState) second).bitCount;
  }

}
