package barcode.aztec.encoder;

import m4.l_2;

public final class AztecUtil {
  
  public static final int[] EMPTY_INTS = {};
  
  /**
   * Draws square rings around the center, every second ring below the given size,
   * and the orientation marks at three corners.
   *
   * @param matrix matrix to draw into
   * @param center center coordinate
   * @param size ring size
   */
  public static void drawCenterPattern(final g8.b_2 matrix, final int center, final int size) {
    for (int row = 0; row < size; row += 2) {
      for (int col = center - row; col <= center + row; col++) {
        matrix.e(col, center - row);
        matrix.e(col, center + row);
        matrix.e(center - row, col);
        matrix.e(center + row, col);
      }
    }
    int low = center - size;
    int high = center + size;
    matrix.e(low, low);
    matrix.e(low + 1, low);
    matrix.e(low, low + 1);
    matrix.e(high, low);
    matrix.e(high, low + 1);
    matrix.e(high, high - 1);
  }
  
  /**
   * Generates check words according to the given data and error correction words number according
   * to the word length.
   *
   * @param infoWords data to encode
   * @param totalBits target bits number
   * @param wordSize word length
   * @return generated check words
   */
  public static g8.a_2 addErrorCorrection(final g8.a_2 infoWords, final int totalBits, final int wordSize) {
    int infoWordsCount = infoWords.b / wordSize;
    h8.a_2 f;
    switch (wordSize) {
      case 4:
        f = h8.a_2.j;
        break;
      case 6:
        f = h8.a_2.i;
        break;
      case 8:
        f = h8.a_2.l;
        break;
      case 10:
        f = h8.a_2.h;
        break;
      case 12:
        f = h8.a_2.g;
        break;
      default:
        throw new IllegalArgumentException("Unsupported word size " + wordSize);
    }
    l_2 rs = new l_2(f);
    int totalWordSymbols = totalBits / wordSize;
    int[] messageWords = new int[totalWordSymbols];
    
    int messageWordSymbols = infoWords.b / wordSize;
    for (int i = 0; i < messageWordSymbols; i++) {
      int value = 0;
      for (int j = 0; j < wordSize; j++) {
        // assign if bit is set
        value |= infoWords.i(i * wordSize + j) ? (1 << wordSize - j - 1) : 0;
      }
      messageWords[i] = value;
    }
    
    // compute the check words
    rs.a(totalWordSymbols - infoWordsCount, messageWords);
    int startPad = totalBits % wordSize;
    g8.a_2 messageBits = new g8.a_2();
    messageBits.e(0, startPad);
    for (int i : messageWords) {
      messageBits.e(i, wordSize);
    }
    return messageBits;
  }

  /**
   * Takes a bit array and returns its stuffed version.
   *
   * @param wordSize symbol size
   * @param stuffedBits info bits to stuff
   * @return stuffed bit array
   */
  public static g8.a_2 stuffBits(final int wordSize, final g8.a_2 stuffedBits) {
    g8.a_2 out = new g8.a_2();

    final int n = stuffedBits.b;
    final int mask = (1 << wordSize) - 2;

    for (int i = 0; i < n; i += wordSize) {
      int word = 0;
      for (int j = 0; j < wordSize; j++) {
        if (i + j >= n || stuffedBits.i(i + j)) {
          word |= 1 << (wordSize - 1 - j);
        }
      }
      // a word whose upper bits are all equal gets the opposite last bit,
      // and the bit it replaced is read again
      if ((word & mask) == mask) {
        out.e(word & mask, wordSize);
        i--;
      } else if ((word & mask) == 0) {
        out.e(word | 1, wordSize);
        i--;
      } else {
        out.e(word, wordSize);
      }
    }

    return out;
  }
  
}
