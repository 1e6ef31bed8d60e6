// Stand-in for the Baidu map SDK (Animation), written from the app's callers.
package com.baidu.mapapi.animation;

import android.graphics.Point;

public abstract class Animation {
    public long duration;
    public int repeatCount;
    public RepeatMode repeatMode = RepeatMode.RESTART;
    public AnimationListener listener;

    public enum RepeatMode {RESTART}

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationRepeat();

        void onAnimationEnd();

        void onAnimationCancel();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** The marker's screen position at fraction (0..1) of one run. */
    public abstract Point pointAt(float fraction);
}
