/*
 * Shows the personal-center layout and, on API 19 (KitKat) and later, makes the status bar
 * translucent and tints both the status and navigation bars with the color_pinpaise color.
 * onCreate runs the base setup, then xUtils injection, then the tinting, then initView.
 */
package com.app.lmaq.view1;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * @文件名 Activity_myself
 */
@ContentView(R.layout.a1_fragment_personalcenter)
public class Activity_myself extends BaseActivity {

    /**
     * 绑定子视图
     */
    @Event(value = {R.id.toback, 2131230825, 2131231307})
    private void getEvent(View view){

    }

    /**
     * 初始化视图
     */
    public void initView(){

    }

    /**
     * 初始化数据
     */
    public void initData(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils reads the ContentView and Event annotations here, so the layout is set and the
        // click handler attached before the tinting and initView run.
        x.view().inject(this);
        //设置系统栏颜色
        setTintColor();
        //初始化视图
        initView();
    }

    private void setTintColor() {
        // 如果 SDK Version 大于或等于 19，设置透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The translucent flag is set first so the status bar no longer paints its own
            // background. The tint manager then draws one color behind both the status and
            // navigation bars.
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.color_pinpaise));
        }
    }

    /**
     * 设置或清除透明状态栏
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // With on true, the flag is ORed into the existing flags and the other bits stay as they
        // are. With false, ANDing with the complement clears only this bit. setAttributes then
        // writes the params back so the window applies the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
