// Stand-in for the Baidu map SDK (Transformation), written from the app's callers.
package com.baidu.mapapi.animation;

import android.graphics.Point;

/** Moves a marker along the given screen points. */
public class Transformation extends Animation {
    private final Point[] points;

    public Transformation(Point... points) {
        this.points = points;
    }

    @Override
    public Point pointAt(float fraction) {
        if (points.length == 1) return points[0];
        float f = Math.max(0f, Math.min(1f, fraction)) * (points.length - 1);
        int i = Math.min((int) f, points.length - 2);
        Point a = points[i], b = points[i + 1];
        float t = f - i;
        return new Point(Math.round(a.x + (b.x - a.x) * t), Math.round(a.y + (b.y - a.y) * t));
    }
}
