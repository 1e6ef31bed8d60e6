// Stand-in for the Baidu map SDK (BitmapDescriptor), written from the app's callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class BitmapDescriptor {
    private final int resId;
    private Drawable drawable;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    Drawable drawable(Context context) {
        if (drawable == null) drawable = ContextCompat.getDrawable(context, resId);
        return drawable;
    }

    public void recycle() {
        drawable = null;
    }
}
