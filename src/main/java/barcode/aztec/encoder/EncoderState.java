package barcode.aztec.encoder;

import barcode.aztec.encoder.d_2;

/**
 * State represents all information about a sequence necessary to generate the current output.
 */
public final class EncoderState {

  public static final EncoderState INITIAL_STATE = new EncoderState(Token.EMPTY_TOKEN, 0, 0, 0);

  public final Token token;
  public final int mode;
  public final int binaryShiftLength;
  public final int bitCount;

  public EncoderState(final Token token, final int mode, final int binaryBytes, final int bitCount) {

    this.token = token;
    this.mode = mode;
    this.binaryShiftLength = binaryBytes;
    this.bitCount = bitCount;
  }

  public EncoderState endBinaryShift(int position) {
    if (binaryShiftLength == 0) {
      return this;
    }
    return new EncoderState(
        new BinaryShiftToken(token, position - binaryShiftLength, binaryShiftLength),
        mode,
        0,
        bitCount);
  }
  
  // latches to the given mode if needed, then appends the value
  public EncoderState latchTo(final int mode, final int value) {
    int bitCount = this.bitCount;
    Token currentToken = token;
    int currentMode = this.mode;
    
    // change mode: append a latch token
    if (mode != currentMode) {
      int latch = d_2.c[currentMode][mode];
      int size = latch >> 16;
      int bits = latch & 0xFFFF;
      currentToken = new SimpleToken(currentToken, bits, size);
      bitCount += size;
    }
    
    // mode 2 uses 4-bit codes, the others 5-bit codes
    int latch2bits = mode == 2 ? 4 : 5;
    // append the value token
    currentToken = new SimpleToken(currentToken, value, latch2bits);
    return new EncoderState(currentToken, mode, 0, bitCount + latch2bits);
  }
  
  // appends a shift to the given mode and the value, staying in the current mode
  public EncoderState shiftTo(final int mode, final int value) {
    
    int shift = this.mode == 2 ? 4 : 5;
    final EncoderState result = new EncoderState(
        new SimpleToken(new SimpleToken(token, d_2.e[this.mode][mode], shift), value, 5),
        this.mode,
        0,
        this.bitCount + shift + 5);
    return result;
  }
  
  /**
   * Returns true if "this" state is better to be in than "that" state.
   */
  public boolean isBetterThan(final EncoderState that) {

    // cost of latching from this mode to the mode of "that" state
    int c = d_2.c[mode][that.mode] >> 16;
    int bitCount = this.bitCount + c;

    int binaryShiftCost = that.binaryShiftLength > 0 && ((this.binaryShiftLength == 0) || (this.binaryShiftLength > that.binaryShiftLength)) ? 10 : 0;
    return (bitCount + binaryShiftCost <= that.bitCount);
  }
  
  public EncoderState extendBinaryShift(int position) {
    Token currentToken = token;
    int currentMode = mode;
    int bitCount = this.bitCount;

    if (currentMode == 2 || currentMode == 4) {
      int latch = d_2.c[currentMode][0];
      int size = latch >> 16;
      int bits = latch & 0xFFFF;
      currentToken = new SimpleToken(currentToken, bits, size);
      currentMode = 0;
      bitCount += size;
    }

    int deltaBitCount = (binaryShiftLength == 0 || binaryShiftLength == 31) ? 18 : // 5 for escape, 5 for length,
                                                                                   // 8 bits/byte
              (binaryShiftLength == 62) ? 9 :
                  8; // 8 bits/byte

    EncoderState result = new EncoderState(
            currentToken, currentMode, binaryShiftLength + 1, bitCount + deltaBitCount);
    if (result.binaryShiftLength == 2078) {
      // the binary shift has reached its longest length
      return result.endBinaryShift(position + 1);
    }
    return result;
  }
  
  @Override
  public String toString() {
    return String.format(
        "%s bits=%d bytes=%d", d_2.b[mode], bitCount, binaryShiftLength);
  }
  
}
