package app.icons;

/**
 * Reference to an Android resource.
 *
 * @property resId resource id
 */
public final class ResourceRef {

    public final int resId;

    /**
     * With no equals or hashCode override, two refs compare by identity.
     */
    public ResourceRef(int resId) {
        this.resId = resId;
    }
}
