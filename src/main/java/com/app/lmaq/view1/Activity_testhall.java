/*
 * Login screen. The phone and password fields are checked for emptiness, then posted as JSON to
 * the login endpoint. On a reply with state 1, the credentials are stored through AppUtils and a
 * company image download is started into the folder prepared by requestPermission. A login-success
 * event is then posted on EventBus, closeOtherActivity is called with "Activity_login", and the
 * page closes. onCreate registers on the bus and asks for any ungranted permissions, which also
 * sets storagePath before any login can run.
 */
package com.app.lmaq.view1;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.bean.login_bean;
import com.common.AppUtils;
import com.common.Constant;
import com.common.InitApp;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.utils.T;
import com.utils.okhttputils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登陆页
 */
@ContentView(R.layout.a1_fragment_lecturehall)
public class Activity_testhall extends BaseActivity {
    @ViewInject(R.id.toback)
    LinearLayout toback;
    @ViewInject(R.id.toPwd)
    TextView toPwd;
    @ViewInject(R.id.toReg)
    TextView toReg;
    @ViewInject(R.id.toLogin)
    Button toLogin;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.put_phone)
    EditText put_phone;
    @ViewInject(R.id.put_pwd)
    EditText put_pwd;

    /**
     * Set on the first request, so permissions are asked for at most once per instance.
     */
    private boolean isPermissionRequested;// 是否赋予权限
    /**
     * Runs on the main thread for every MessageEvent posted on the default bus; only
     * ACTION_login_success closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == Constant.ACTION_login_success) {
            Logger.e("收到没");
            closeActivity();// 登陆 成功 关闭 此页
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        initView();
        // Runs last in onCreate. It also sets storagePath, which the login callback uses as the
        // download folder.
        requestPermission();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_login));
    }

    /**
     * Folder path from InitApp.initFolder, filled by requestPermission; it stays empty until then.
     */
    String storagePath = "";
    /**
     * xUtils binds this to all four views. toReg and toPwd open the same Activity_myself screen,
     * the second with isLookforPwd set to true.
     */
    @Event(value = {R.id.toback, R.id.toReg, R.id.toPwd, R.id.toLogin})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback://返回
                closeActivity();// 关闭
                break;
            case R.id.toReg://注册
                jumpActivity(Activity_myself.class, false);
                break;
            case R.id.toPwd://忘记密码
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLookforPwd", true);
                jumpActivity(Activity_myself.class, bundle, false);
                break;
            case R.id.toLogin://登陆
               // The request is sent only when both fields are non-empty.
               if (checkViews()) {
                   toNet_login();
               }
                break;
        }
    }

    /**
     * 非空验证
     */
    private boolean checkViews() {
        // Only emptiness is checked, so whitespace-only input passes.
        if (put_phone.getText().toString().isEmpty() || put_pwd.getText().toString().isEmpty()) {
            Toast.makeText(context, "" + getResources().getString(R.string.alert_putisnotnull), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Android 6.0及以上系原生版本，需要检查并请求相关权限
     */
    private void requestPermission() {
        // 6.0以上 动态检查 6.0以下 不检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isPermissionRequested) {
            isPermissionRequested = true;
            ArrayList<String> permissionsList = new ArrayList<>();
            for (String perm : Constant.permissions) {
                if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)) {
                    permissionsList.add(perm);
                }
            }
            if (!permissionsList.isEmpty()) { // 请求权限 方法
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 0);
            }
        }
        // Runs on every path, so storagePath is set even when the check is skipped or the user has
        // not answered yet.
        storagePath = InitApp.initFolder();
    }

    /**
     * 登陆
     */
    private void toNet_login() {
        // The body holds a fixed device type and token plus the raw text of both fields.
        hud.show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("device_type", "1");
            obj.put("token", "123456");
            obj.put("mobile", put_phone.getText().toString());// 手机号
            obj.put("password", put_pwd.getText().toString());// 密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.http_post_string("https://app.example/interface/login", obj.toString(), do_login);
    }

    // 登陆
    StringCallback do_login = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error the dialog is dismissed and the retry message is shown, leaving
            // the page open.
            Logger.e(e.getMessage());
            if (hud.isShowing()) {
                hud.dismiss();
            }
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            try {
                Gson gson = new Gson();
                // The raw reply is parsed directly, without a decoding step.
                login_bean bean = gson.fromJson(response, login_bean.class);
                // state == 1 is success. Otherwise bean.msg is shown and the page stays open for
                // another try.
                if (bean.state == 1) {
                    // The fields are read again at reply time, so whatever they hold when the
                    // reply arrives is what gets stored.
                    AppUtils.putXML_username(put_phone.getText().toString(), context);
                    AppUtils.putXML_pwd(put_pwd.getText().toString(), context);
                    // The image path from AppUtils.getCompany_img is joined to the host and saved
                    // as app_loading_img.jpg in storagePath.
                    HttpUtils.downloadFile(context, "https://app.example" + AppUtils.getCompany_img(context), storagePath, "app_loading_img.jpg");
                    // Posted before this page closes so every subscribed screen, this one
                    // included, can react to the login.
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_login_success));
                    T.show(context, "" + getResources().getString(R.string.alert_success_login), Toast.LENGTH_LONG);
                    closeOtherActivity("Activity_login");// 关闭 登陆页

                    closeActivity();// 登陆成功 直接关闭
                } else {
                    T.show(context, bean.msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // Catches parse failures and a null bean, showing the retry message.
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };



}
