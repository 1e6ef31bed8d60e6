/*
 * Keeps the application instance in a static field once onCreate runs. It also keeps a list of
 * open pages that BaseActivity adds to and removes from, so pages can be finished by simple class
 * name or all together.
 */
package com.app.lmaq;

import android.app.Activity;
import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    private static MyApp instance;
    //打开的页面
    private final List<Activity> activities = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    void addActivity(Activity activity) {
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    void finishActivity(String simpleName) {
        // Loops over a copy, so removals from the live list during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().equals(simpleName)) activity.finish();
        }
    }

    //退出程序
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
