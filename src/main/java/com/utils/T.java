/*
 * Shows a toast; duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
