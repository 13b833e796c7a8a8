/*
 * Mutable EdgeTreatment that carries four public float edges: top, bottom, left and right.
 */
package app.bottombar.anim;

import app.shape.EdgeTreatment;

public final class BottomAppBarBounds extends EdgeTreatment implements Cloneable {
    public float top;
    public float bottom;
    public float left;
    public float right;
}
