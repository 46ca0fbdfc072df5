/*
 * Geometry helpers for text boxes. zba bounds a list of Points as an integer Rect, optionally
 * mapped through a Matrix, and zbb expands a zbtx into four corner points.
 */
package com.google.mlkit.vision.text.bundled.common;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtx;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class zbg {
    // Axis-aligned bounds of the points, optionally mapped through the matrix.
    static Rect zba(List list, Matrix matrix) {
        // With an empty list the sentinels remain, so the result is inverted. Example: (1,2) and
        // (5,-3) give left 1, top -3, right 5, bottom 2.
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;

        int maxY = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;

        Iterator it = list.iterator();
        while (it.hasNext()) {
            Point point = (Point) it.next();
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }
        RectF rectF = new RectF(minX, minY, maxX, maxY);
        if (matrix != null) {
            // mapRect replaces rectF with the axis-aligned bounds of its mapped corners, so a
            // rotating matrix can enlarge the box.
            matrix.mapRect(rectF);
        }
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }

    // Four corners of the box, rotated by its angle around its top-left corner.
    static List zbb(zbtx textRect) {
        Point[] points = new Point[4];
        // Corner 1 lies zbf() along the angle from corner 0, corner 2 lies zbc() along the
        // perpendicular, and corner 3 closes the parallelogram. Example: (10,20), zbf 100, zbc 30,
        // angle 0 gives (10,20), (110,20), (110,50), (10,50).
        double sin = Math.sin(Math.toRadians(textRect.zba()));
        double cos = Math.cos(Math.toRadians(textRect.zba()));
        points[0] = new Point(textRect.zbd(), textRect.zbe());
        points[1] = new Point((int) (textRect.zbd() + (textRect.zbf() * cos)), (int) (textRect.zbe() + (textRect.zbf() * sin)));

        points[2] = new Point((int) (points[1].x - (textRect.zbc() * sin)), (int) (points[1].y + (textRect.zbc() * cos)));
        points[3] = new Point(points[0].x + (points[2].x - points[1].x), points[0].y + (points[2].y - points[1].y));
        return Arrays.asList(points);
    }
}
