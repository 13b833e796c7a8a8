/*
 * Holds one token value and its width, passing both to bitArray.e.
 */
package barcode.aztec.encoder;

/**
 * Simple token that encodes only a value as bits.
 */
public final class SimpleToken extends Token {

  public final short value;
  public final short bitCount;

  public SimpleToken(Token previous, int value, int bitCount) {
    super(previous);
    this.value = (short) value;
    this.bitCount = (short) bitCount;
  }

  @Override
  public void appendTo(final g8.a_2 bitArray, final byte[] text) {
    bitArray.e(value, bitCount);
  }

  @Override
  public String toString() {
    final int value = this.value & ((1 << bitCount) - 1);
    // Setting a 1 above the top bit and then dropping it keeps leading zeros: value 3 at width 5
    // prints <00011>.
    return '<' + Integer.toBinaryString(value | (1 << bitCount)).substring(1) + '>';
  }

}
