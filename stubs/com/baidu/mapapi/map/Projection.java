// Stand-in for the Baidu map SDK (Projection), written from the app's callers.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Web-Mercator projection around the map's centre: 256 * 2^zoom pixels for the whole world. */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double scale() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    private static double mercator(double lat) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    public Point toScreenLocation(LatLng p) {
        LatLng c = map.getMapStatus().target;
        double k = scale();
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (p.longitude - c.longitude) * k),
                (int) Math.round(map.view.getHeight() / 2.0 - (mercator(p.latitude) - mercator(c.latitude)) * k));
    }

    /** The centre after the content was dragged by (dx, dy) pixels. */
    LatLng centreDraggedBy(float dx, float dy) {
        LatLng c = map.getMapStatus().target;
        double k = scale();
        double y = Math.toRadians(mercator(c.latitude) + dy / k);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(y))), c.longitude - dx / k);
    }
}
