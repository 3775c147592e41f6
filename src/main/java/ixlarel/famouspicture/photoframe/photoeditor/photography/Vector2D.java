/*
 * A PointF that normalizes itself in place. angleBetween normalizes both arguments, changing them,
 * and returns v1's angle minus v0's angle in degrees.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public static float angleBetween(Vector2D v0, Vector2D v1) {
        v0.normalize();
        v1.normalize();
        return (float) (180 / Math.PI * (Math.atan2(v1.y, v1.x) - Math.atan2(v0.y, v0.x)));
    }

    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}
