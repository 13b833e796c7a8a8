package ui.attrs;

/**
 * The array stays writable even though it is final; final only fixes the reference, so entries and
 * their order can still be changed.
 */
public final class AttrIds {
    public static final int[] ATTRIBUTES = {2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656};
}
