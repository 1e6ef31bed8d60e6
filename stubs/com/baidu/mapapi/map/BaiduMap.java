// Stand-in for the Baidu map SDK (BaiduMap), written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The map's state: its status (centre, zoom), markers and my-location settings; status changes reach the listener. */
public class BaiduMap {
    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    private final Projection projection = new Projection(this);
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, 0);
    private OnMapStatusChangeListener listener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        /** reason: 1 a gesture, 3 a change made by code. */
        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return projection;
    }

    void changeStart(int reason) {
        if (listener == null) return;
        listener.onMapStatusChangeStart(status);
        listener.onMapStatusChangeStart(status, reason);
    }

    void change(MapStatus s) {
        status = s;
        view.invalidate();
        if (listener != null) listener.onMapStatusChange(s);
    }

    void changeFinish() {
        if (listener != null) listener.onMapStatusChangeFinish(status);
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStart(3);
        change(update.applyTo(status));
        changeFinish();
    }

    /** No tweening here: the new status is applied at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** No my-location layer is drawn here. */
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }
}
