// Stand-in for the Baidu map SDK (Marker), written from the app's callers.
package com.baidu.mapapi.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;

import com.baidu.mapapi.animation.Animation;

public class Marker {
    private final BaiduMap map;
    final MarkerOptions options;
    private Animation animation;
    private ValueAnimator animator;
    private Point animatedPoint;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    Point screenPoint() {
        if (animatedPoint != null) return animatedPoint;
        return options.fixedScreenPosition != null ? options.fixedScreenPosition
                : map.getProjection().toScreenLocation(options.position);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation == null) return;
        cancelAnimation();
        final Animation a = animation;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(a.duration);
        animator.setRepeatCount(a.repeatCount);
        animator.addUpdateListener(va -> {
            animatedPoint = a.pointAt((Float) va.getAnimatedValue());
            map.view.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animator) {
                if (a.listener != null) a.listener.onAnimationStart();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (a.listener != null) a.listener.onAnimationRepeat();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
                if (a.listener != null) a.listener.onAnimationCancel();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animatedPoint = null;
                map.view.invalidate();
                if (!cancelled && a.listener != null) a.listener.onAnimationEnd();
            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) animator.cancel();
    }

    public void remove() {
        cancelAnimation();
        map.markers.remove(this);
        map.view.invalidate();
    }
}
