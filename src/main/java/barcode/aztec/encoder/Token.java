/*
 * Base of a backward-linked token chain: each token keeps its predecessor, and EMPTY_TOKEN is the
 * zero-width start.
 */
package barcode.aztec.encoder;

public abstract class Token {
  public static final SimpleToken EMPTY_TOKEN = new SimpleToken(null, 0, 0);

  public final Token previous;

  public Token(Token previous) {
    this.previous = previous;
  }

  public abstract void appendTo(final g8.a_2 bitArray, final byte[] text);

}
