/*
 * Emits a run of raw bytes from the input text as an Aztec binary shift. A header of the value 31
 * at width 5 comes first, then a length, then each byte at width 8.
 */
package barcode.aztec.encoder;

public final class BinaryShiftToken extends Token {
  public final short binaryShiftByteCount;
  public final short binaryShiftStart;

  public BinaryShiftToken(Token previous, int binaryShiftStart, int binaryShiftByteCount) {
    super(previous);
    this.binaryShiftStart = (short) binaryShiftStart;
    this.binaryShiftByteCount = (short) binaryShiftByteCount;
  }

  @Override
  public void appendTo(g8.a_2 bitArray, byte[] text) {
    for (int i = 0; i < binaryShiftByteCount; i++) {
      // For 40 bytes there are two headers: at i=0 with length 31 and at i=31 with length 9,
      // splitting the run 31+9.
      if (i == 0 || (i == 31 && binaryShiftByteCount <= 62)) {
        // We need a header before the first character, and before
        // character 31 when the total byte code is <= 62
        bitArray.e(31, 5);  // BINARY_SHIFT
        if (binaryShiftByteCount > 62) {
          // Above 62 bytes only one header is written, with count minus 31 at width 16; 100 bytes
          // gives 69.
          bitArray.e(binaryShiftByteCount - 31, 16);
        } else if (i == 0) {
          // 1 <= binaryShiftByteCode <= 62
          bitArray.e(Math.min(binaryShiftByteCount, 31), 5);
        } else {
          // 32 <= binaryShiftByteCount <= 62
          bitArray.e(binaryShiftByteCount - 31, 5);
        }
      }
      bitArray.e(text[binaryShiftStart + i], 8);
    }
  }

  @Override
  public String toString() {
    return "<" + binaryShiftStart + "::" + (binaryShiftStart + binaryShiftByteCount - 1) + '>';
  }
}
