/*
 * Static helpers for density conversion and for rotating or scaling shapes. Every method except
 * dpToPx changes the object passed in and returns nothing.
 */
package com.cymezo.pix.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.TypedValue;

public class GeometryUtils {
    /**
     * Uses the system display metrics, so no Context is needed. Example: at density 2.0, 10 dp
     * gives 20 px.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics()
        );
    }

    // Rotates the point in place around (x, y) by the given degrees.
    public static void rotatePoint(Point p, float x, float y, float degrees) {
        // Standard 2D rotation. Example: p = (10, 0) around (0, 0) by 90 degrees gives x1 close to
        // 0 and y1 = 10, so p becomes (0, 10).
        final float rotationSin = (float) Math.sin(Math.toRadians(degrees));
        final float rotationCos = (float) Math.cos(Math.toRadians(degrees));

        final float x1 = x + (p.x - x) * rotationCos - (p.y - y) * rotationSin;
        final float y1 = y + (p.y - y) * rotationCos + (p.x - x) * rotationSin;
        // The int casts truncate toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        p.set((int) x1, (int) y1);
    }

    // Grows or shrinks the rectangle around its center by the given factor.
    public static void scaleRect(RectF rect, float factor) {
        // These two values hold the full width and height. Example: width 100 with factor 1.5
        // gives offsetX = (150 - 100) / 2 = 25, so the width becomes 150 and the center stays
        // where it was.
        final float halfWidth = rect.width();
        final float halfHeight = rect.height();

        final float offsetX = (factor * halfWidth - halfWidth) / 2;
        final float offsetY = (factor * halfHeight - halfHeight) / 2;

        rect.left -= offsetX;
        rect.top -= offsetY;
        rect.right += offsetX;
        rect.bottom += offsetY;
    }

    // Moves the rectangle so that its center is rotated around (x, y); its size stays.
    public static void rotateRect(
            RectF rect,
            float x,
            float y,
            float degrees
    ) {
        final float rectCenterX = rect.centerX();
        final float rectCenterY = rect.centerY();

        final float rotationSin = (float) Math.sin(Math.toRadians(degrees));
        final float rotationCos = (float) Math.cos(Math.toRadians(degrees));

        final float rectNewCenterX = x + rotationCos * (rectCenterX - x) -
                rotationSin * (rectCenterY - y);
        final float rectNewCenterY = y + rotationCos * (rectCenterY - y) +
                rotationSin * (rectCenterX - x);

        // Only the position changes. The rectangle keeps its size and stays axis-aligned.
        final float offsetX = rectNewCenterX - rectCenterX;
        final float offsetY = rectNewCenterY - rectCenterY;

        rect.offset(offsetX, offsetY);
    }
}
