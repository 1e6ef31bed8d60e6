// Stand-in for the Baidu map SDK (MapView), written from the app's callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/** Draws a plain grid that follows the map's centre, and the markers; dragging moves the centre. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint();
    private float lastX, lastY;
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 238, 226));
        paint.setColor(Color.rgb(196, 206, 190));
        paint.setStrokeWidth(2);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    /**
     * This stub's onDestroy only drops the markers and the status listener, while the SDK's
     * MapView also releases the map itself there.
     */
    public void onDestroy() {
        map.markers.clear();
        map.setOnMapStatusChangeListener(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int step = 96;
        Point origin = map.getProjection().toScreenLocation(new LatLng(0, 0));
        for (int x = Math.floorMod(origin.x, step); x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (int y = Math.floorMod(origin.y, step); y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);
        for (Marker m : map.markers) {
            Point p = m.screenPoint();
            Drawable d = m.options.icon == null ? null : m.options.icon.drawable(getContext());
            if (d == null) {
                canvas.drawCircle(p.x, p.y, 16, paint);
                continue;
            }
            int w = Math.max(d.getIntrinsicWidth(), 32), h = Math.max(d.getIntrinsicHeight(), 32);
            d.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
            d.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a one-finger drag moves the map in this stub, and paused views ignore touches; the
        // SDK's MapView also zooms, rotates and tilts the map by gestures.
        if (paused) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                map.changeStart(1);
                break;
            case MotionEvent.ACTION_MOVE:
                map.change(new MapStatus(map.getProjection().centreDraggedBy(e.getX() - lastX, e.getY() - lastY),
                        map.getMapStatus().zoom, map.getMapStatus().overlook));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.changeFinish();
                break;
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }
}
