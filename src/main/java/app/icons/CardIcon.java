/*
 * A lineup icon identified by one integer image resource; equality, hashing and text form all
 * derive from that int.
 */
package app.icons;

/**
 * Requested icon was CardIcon.
 *
 * @property imageRes card picture
 */
public final class CardIcon extends LineupIcon {
    public final int imageRes;

    public CardIcon(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The class is final, so only CardIcons pass; an ImageIcon with the same imageRes is not
        // equal, though both hash alike.
        if (!(other instanceof CardIcon)) return false;
        CardIcon cardIcon = (CardIcon) other;
        if (imageRes != cardIcon.imageRes) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(imageRes);
    }

    @Override
    public final String toString() {
        return "CardIcon(imageRes=" + imageRes + ")";
    }
}
