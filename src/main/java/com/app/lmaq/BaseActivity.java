/*
 * Gives every page a progress dialog and a context reference. Each page registers with MyApp when
 * created and is removed when destroyed, so MyApp can finish pages by name or all at once.
 * Subclasses supply initView and initData and open other pages through jumpActivity.
 */
package com.app.lmaq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 所有页面的基类
 */
public abstract class BaseActivity extends Activity {

    protected Context context;
    protected ProgressDialog hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        hud = new ProgressDialog(this);
        hud.setMessage("加载中...");
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed here, before the page is unregistered and
        // the framework teardown runs.
        if (hud.isShowing()) hud.dismiss();
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract void initView();

    public abstract void initData();

    public void jumpActivity(Class<?> cls, boolean finishThis) {
        jumpActivity(cls, null, finishThis);
    }

    public void jumpActivity(Class<?> cls, Bundle bundle, boolean finishThis) {
        Intent intent = new Intent(this, cls);
        // The receiving page reads the bundle from the "DATA" extra; when the bundle is null, no
        // extra is set.
        if (bundle != null) intent.putExtra("DATA", bundle);
        startActivity(intent);
        if (finishThis) finish();
    }

    public void closeActivity() {
        finish();
    }

    //关闭指定名称的页面
    public void closeOtherActivity(String name) {
        // Finishes every tracked page whose simple class name equals name, including this page if
        // its name matches.
        MyApp.getInstance().finishActivity(name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
