/*
 * The image counterpart of the card icon: equality, hash and toString depend only on the imageRes
 * int.
 */
package app.icons;

/**
 * Requested icon was ImageIcon.
 *
 * @property imageRes image picture
 */
public final class ImageIcon extends LineupIcon {
    public final int imageRes;

    public ImageIcon(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Only ImageIcons pass, as the class is final; a CardIcon with equal imageRes still
        // compares unequal despite an identical hash.
        if (!(other instanceof ImageIcon)) return false;
        ImageIcon imageIcon = (ImageIcon) other;
        if (imageRes != imageIcon.imageRes) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(imageRes);
    }

    @Override
    public final String toString() {
        return "ImageIcon(imageRes=" + imageRes + ")";
    }
}
